/*
 * Callbacks for deleting or selecting a photo by document ID and index.
 */
package cz.drasania.zdravivmobilu.widgets

interface IPhotoGallerWidgetDelegate {
    fun deletedPhoto(documentId: String, photoIndex: Int)
    fun selectedPhoto(documentId: String, photoIndex: Int)
}
