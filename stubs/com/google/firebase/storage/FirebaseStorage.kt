// Stand-in for Firebase Cloud Storage: files kept under the app's files dir (storage/), their download URL is their file URI (only the members the app calls).
package com.google.firebase.storage

import android.app.Activity
import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.appContext
import java.io.File
import java.util.concurrent.Executor

class FirebaseStorage private constructor() {
    val reference = StorageReference("")

    /** The reference of a download URL this store handed out. */
    fun getReferenceFromUrl(fullUrl: String): StorageReference {
        val path = Uri.parse(fullUrl).path.orEmpty()
        require(fullUrl.startsWith("file:") && path.startsWith(root().path + "/")) { "The storage Uri could not be parsed." }
        return StorageReference(path.removePrefix(root().path + "/"))
    }

    companion object {
        private val instance = FirebaseStorage()

        fun getInstance() = instance

        internal fun root() = File(appContext.filesDir, "storage")
    }
}

class StorageReference internal constructor(private val path: String) {
    private val file get() = File(FirebaseStorage.root(), path)

    fun child(pathString: String) = StorageReference(if (path.isEmpty()) pathString else "$path/$pathString")

    /** Copies the file (file:// or content://) into the store. */
    fun putFile(uri: Uri): UploadTask = UploadTask(
        try {
            file.parentFile?.mkdirs()
            val input = if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).inputStream() else appContext.contentResolver.openInputStream(uri)!!
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            Tasks.forResult(UploadTask.TaskSnapshot(StorageMetadata(), this))
        } catch (e: Exception) {
            // Failures come as a plain FirebaseException, where the SDK reports a StorageException
            // with an error code.
            Tasks.forException(FirebaseException("An unknown error occurred, please check the HTTP result code and inner exception for server response. (${e.message})"))
        }
    )

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file)) else Tasks.forException(notFound())

    fun delete(): Task<Void> = if (file.delete()) Tasks.forResult(null) else Tasks.forException(notFound())

    private fun notFound() = FirebaseException("Object does not exist at location.")
}

class StorageMetadata internal constructor()

/** An upload; the file is copied before putFile returns, so there is nothing left to cancel. */
class UploadTask internal constructor(private val task: Task<TaskSnapshot>) : Task<UploadTask.TaskSnapshot>() {
    class TaskSnapshot internal constructor(val metadata: StorageMetadata?, val storage: StorageReference)

    /**
     * The task is complete once created, so this gives false; the SDK's cancel can stop an upload
     * in progress.
     */
    fun cancel() = !task.isComplete

    override fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>) = apply { task.addOnCompleteListener(listener) }
    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(activity, listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(executor, listener) }
    override fun addOnFailureListener(listener: OnFailureListener) = apply { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener) = apply { task.addOnFailureListener(activity, listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) = apply { task.addOnFailureListener(executor, listener) }
    override fun getException() = task.exception
    override fun getResult(): TaskSnapshot = task.result
    override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)
    override fun isCanceled() = task.isCanceled
    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
}
