/*
 * Checks every generated view-binding class against its layout. Class names come from the binding
 * sources on disk, each class is inflated through its static inflate method under the app theme,
 * and every field it declares must end up filled.
 */
package com.melmenia.whereyouatandroid

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import java.io.File
import java.lang.reflect.Modifier

class LayoutsTest : AppTest() {

    /** Every binding class inflates its layout, and each view it binds is there. */
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        val names = File("src/main/java/com/melmenia/whereyouatandroid/databinding").list()!!
            .filter { it.endsWith("Binding.java") }.map { it.removeSuffix(".java") }
        // Pins the count so a binding added to or gone from the directory is noticed.
        assertEquals(65, names.size)
        for (name in names) {
            val cls = Class.forName("com.melmenia.whereyouatandroid.databinding.$name")
            val inflate = cls.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java, Boolean::class.java)
            val binding = inflate.invoke(null, inflater, FrameLayout(app), false)
            assertNotNull(name, binding)
            // Only the class's own public instance fields are checked; a null one fails with its
            // class and field name.
            cls.fields.filter { !Modifier.isStatic(it.modifiers) && it.declaringClass == cls }
                .forEach { assertNotNull("$name.${it.name}", it.get(binding)) }
        }
    }
}
