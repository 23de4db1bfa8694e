/*
 * Displays each page of a PDF file as a zoomable image in a list. setData opens the file
 * read-only, builds a PdfRenderer over it and refreshes the list, whose item count is the
 * renderer's page count. Each holder renders its page to a bitmap on first bind and stores it by
 * position, so later binds reuse it. clear drops those bitmaps and closes the descriptor and
 * renderer, and setData calls it first so a new file replaces the old one.
 */
package com.melmenia.whereyouatandroid.adapters

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.melmenia.whereyouatandroid.R
import java.io.File
import java.util.HashMap

class PdfPagesAdapter : RecyclerView.Adapter<PdfPagesAdapter.Page>() {

    private var fileDescriptor: ParcelFileDescriptor? = null

    private var renderer: PdfRenderer? = null

    // Holds the pages that have been rendered to be reused.
    private val pages = HashMap<Int, Bitmap>()

    inner class Page(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageView: PhotoView = itemView.findViewById(R.id.image)
        init {
            // Lets the user zoom each page up to five times its fitted size.
            imageView.maximumScale = 5f
        }

        fun setData(position: Int) {
            // check if we already rendered the page
            pages[position]?.let {
                imageView.setImageBitmap(it)
                return
            }
            // With no renderer loaded, the view is left unchanged. PdfRenderer allows only one
            // page open at a time, so each page is opened, rendered and closed inside this block
            // before the next bind opens another.
            renderer?.apply {
                // create a new page
                if (position < pageCount) {
                    // open a new page for rendering
                    val page = openPage(position)
                    // create a new bitmap with the page's width and height
                    val bitmap = Bitmap.createBitmap(
                        page.width,
                        page.height,
                        Bitmap.Config.ARGB_8888
                    )
                    // render the PdfPage into the bitmap
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    imageView.setImageBitmap(bitmap)
                    // The bitmap is sized to the page's own width and height, and it stays in the
                    // map until clear runs.
                    pages[position] = bitmap
                    // close the page when you're done
                    page.close()
                }
            }

        }
    }

    fun setData(file: File) {
        clear()
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            ?: return
        fileDescriptor = descriptor
        renderer = fileDescriptor?.let {
            PdfRenderer(it)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        pages.clear()
        fileDescriptor?.close()
        renderer?.close()
        renderer = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Page {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.pdf_page, parent, false)
        return Page(view)
    }

    override fun onBindViewHolder(holder: Page, position: Int) {
        holder.setData(position)
    }

    /**
     * Returns zero before setData and after clear, because both leave the renderer null.
     */
    override fun getItemCount(): Int = renderer?.pageCount ?: 0
}
