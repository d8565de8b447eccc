package thousand.group.azimutgascourier.views.common.interactors

import java.io.File

import thousand.group.azimutgascourier.views.common.repositories.photo_select.PhotoSelectRepository

class PhotoSelectInteractor(
        private val repository: PhotoSelectRepository
) {

    /**
     * A new, empty jpg file in the given directory for the camera to write into.
     */
    fun createPhotoFile(directory: File): File {
        directory.mkdirs()
        return File.createTempFile("photo_", ".jpg", directory)
    }

}
