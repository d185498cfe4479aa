/*
 * Shows one medical report with its photo and lets the user replace the photo from the gallery or
 * camera, share the report, or delete it. onActivityCreated reads the Name argument and restores
 * any picked image path. loadDataSecured then fetches the report, or builds a blank one, and
 * showData puts a single widget into the adapter and decodes the photo in the background. Picking
 * goes from addPhotoSelector through a permission check to pickerHelper; results come back through
 * onActivityResult into onImagesChosen. The fields bitmap, imagePath and widget are shared by all
 * these paths, and share and the photo tap write bitmap to a cache file.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.EternalPickerHelper
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.RC_CAMERA_WRITEEXTERNAL
import cz.drasania.zdravivmobilu.RC_READEXTERNAL
import cz.drasania.zdravivmobilu.analytics
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.network.model.MedicalReport
import cz.drasania.zdravivmobilu.network.model.Name
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.widgets.MedicalReportDetailWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.selector
import org.jetbrains.anko.uiThread
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MedicalReportDetailFragment: SecuredWidgetFragment(), EasyPermissions.PermissionCallbacks, ImagePickerCallback {
    override var screenName: String? = "Lékařská zprávy"
    override var title: String? = appContext.getString(R.string.medical_report).toUpperCase()

    /**
     * The photo currently displayed, set by onImagesChosen or by the background decode in
     * showData; share and the photo tap read it.
     */
    var bitmap: Bitmap? = null
    /**
     * Path of a freshly picked image; it is kept across recreation so showData decodes it instead
     * of the report's stored blob.
     */
    var imagePath: String? = null
    var name: Name? = null
    var medicalReport: MedicalReport? = null
    /**
     * Widget created by the latest showData, null until then; picked or decoded bitmaps are pushed
     * into it.
     */
    var widget: MedicalReportDetailWidget? = null

    /**
     * Receives this fragment twice in init; its state is saved and restored together with the
     * fragment's in onSaveInstanceState and onActivityCreated.
     */
    private val pickerHelper: EternalPickerHelper

    companion object {
        /**
         * When medicalReportId is null no MEDICAL_REPORT_ID key is stored, so loadDataSecured
         * later reads Bundle.getInt's default of 0.
         */
        fun newInstance(medicalReportId: Int? = null, name: Name): MedicalReportDetailFragment {
            val f = MedicalReportDetailFragment()
            val b = Bundle()
            medicalReportId?.let {
                b.putInt(MEDICAL_REPORT_ID, it)
            }
            b.putParcelable(NAME, name)
            f.arguments = b
            return f
        }

        const val MEDICAL_REPORT_ID = "MEDICAL_REPORT_ID"
        const val NAME = "NAME"
    }

    init {
        pickerHelper = EternalPickerHelper(this, this)
    }

    /**
     * Only the first chosen image is used; it is decoded on the calling thread, and the widget is
     * updated only if showData has already created one.
     */
    override fun onImagesChosen(images: MutableList<ChosenImage>?) {
        images?.get(0)?.let {
            imagePath = it.originalPath
            bitmap = BitmapFactory.decodeFile(it.originalPath)
            bitmap?.let { bmp ->
                widget?.let {
                    it.setBitmap(bmp)
                }
            }
        }
    }

    override fun onError(error: String?) {
        Toast.makeText(context, "Došlo k chybě při výběru fotografie. Opakujte prosím akci a případně kontaktujte vývojáře aplikace.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Every denial, for either request code, shows a dialog that leads the user to the app's
     * settings.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        AppSettingsDialog.Builder(this)
                .setTitle("Trvale zakázáno")
                .setRationale("Přístup k fotoaparátu nebo externímu uložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat nebo vybírat z galerie.")
                .build().show()
    }

    /**
     * Left empty because EasyPermissions reruns the method annotated with the matching request
     * code once all its permissions are granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * Forwarding to EasyPermissions is what triggers the callbacks above and the annotated picker
     * methods.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        pickerHelper.saveInstanceState(outState)
        outState.putString("image_path", imagePath)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // name must be set before loadDataSecured can build a blank report from name?.id.
        name = arguments?.getParcelable(NAME)
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            if (it.containsKey("image_path")) {
                imagePath = it.getString("image_path")
            }
        }
        // Restores the helper state written by pickerHelper.saveInstanceState in
        // onSaveInstanceState.
        pickerHelper.loadInstanceState(savedInstanceState)
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        val medicalReportId = arguments?.getInt(MEDICAL_REPORT_ID)
        InsuredCustomerRepository.loadMedicalReportForId(medicalReportId)
                .observeOnce(Observer {
                    // A null result yields a blank report tied to the customer's id and the login
                    // name, or "demo" when no login name is set.
                    if (it == null) {
                        medicalReport = MedicalReport(null, name?.id, null, null, null, ConfigUtils.loginName ?: "demo")
                    } else {
                        medicalReport = it
                    }
                    showData()
                })
    }

    private fun addPhotoSelector() {
        activity?.let {
            // Index 0 opens the gallery; any other choice opens the camera.
            it.selector("Vyberte foto", listOf("Galerie", "Fotografie"), { _, i ->
                if (i == 0) {
                    pickImageGallery()
                } else {
                    pickImageCamera()
                }
            })
        }
    }

    /**
     * Rebuilds the list with one widget, then decodes the photo off the main thread. A restored
     * imagePath takes precedence: after picking a photo and rotating, the file is decoded and the
     * blob is ignored. With neither a path nor a blob, bitmap keeps its earlier value.
     */
    fun showData() {
        val model = MyDynamicWidgetListModel()

        medicalReport?.let {
            val widget = W.medicalReportDetailWidget(it)

            // Writes the current bitmap to the cache file and opens the photo detail with its
            // path; a tap does nothing while no bitmap is loaded.
            widget.photoClickListener = View.OnClickListener {
                bitmap?.let {
                    val f = createCacheFile(it)
                    navigationController?.navigateToPhotoDetailfragment(f.absolutePath)
                }
            }

            widget.takePhotoClickListener = View.OnClickListener {
                addPhotoSelector()
            }

            this.widget = widget
            model.add(widget)
        }

        adapter?.updateData(model)

        doAsync {
            imagePath?.let {
                bitmap = BitmapFactory.decodeFile(it)
            } ?: medicalReport?.imageBlob?.let {
                bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
            }

            uiThread {
                bitmap?.let { bmp ->
                    widget?.let {
                        it.setBitmap(bmp)
                    }
                }
            }
        }

    }

    /**
     * After RC_READEXTERNAL is granted, EasyPermissions calls this method again, so picking
     * resumes without a second tap.
     */
    @AfterPermissionGranted(RC_READEXTERNAL)
    private fun pickImageGallery() {
        val ctxt = activity ?: return
        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(ctxt, *perms)) {
            pickerHelper.setupGalleryPicker()
            pickerHelper.pickGallery()
        } else {
            EasyPermissions.requestPermissions(this, "Pro tuto akci musíte aplikaci povolit přístup k externímu uložišti.", RC_READEXTERNAL, *perms)
        }
    }

    @AfterPermissionGranted(RC_CAMERA_WRITEEXTERNAL)
    private fun pickImageCamera() {
        val ctxt = activity ?: return
        // The camera path needs both permissions; a missing one triggers a request for both.
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(ctxt, *perms)) {
            pickerHelper.setupCameraPicker()
            pickerHelper.pickCamera()
        } else {
            EasyPermissions.requestPermissions(this, "Pro tuto akci musíte aplikaci povolit přístup ke kameře a externímu uložišti.", RC_CAMERA_WRITEEXTERNAL, *perms)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pickerHelper.handleOnActivityResult(requestCode, resultCode, data)
    }

    /**
     * The MESSAGE_ID block does nothing; only the share and delete items are added.
     */
    override fun handleMenuItems(menu: Menu) {
        val args = arguments
        args?.getString("MESSAGE_ID")?.let {

        }

        etmenu.createMenuItem(menu, getString(R.string.share), R.drawable.ic_share, { share() })
        etmenu.createMenuItem(menu, getString(R.string.delete), R.drawable.ic_kos, {
            context?.showYesNoDialog("Smazání lékařské zprávy", "Opravdu chcete smazat zobrazenou lékařskou zprávu?", { _ ->
                analytics.medicalReportDeleted()
                // The analytics event is logged on confirmation even if no report is loaded;
                // deletion then runs in the background before navigating back on the UI thread.
                val md = medicalReport ?: return@showYesNoDialog
                doAsync {
                    InsuredCustomerRepository.deleteMedicalReport(md)

                    uiThread {
                        activity?.onBackPressed()
                    }
                }
            })
        })

    }

    /**
     * Always writes to the same cache file, image.jpg, so share and the photo detail overwrite
     * each other's copy. The old file is deleted first, and the JPEG is written at quality 100.
     */
    fun createCacheFile(b: Bitmap): File {
        val f = File(context?.getCacheDir(), "image.jpg")
        f.delete()

        val bos = ByteArrayOutputStream()
        b.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        val fo = FileOutputStream(f)
        fo.write(bos.toByteArray())
        fo.close()

        return f
    }

    fun share() {
        // The image is attached only when a bitmap exists; the text is the report's name and note
        // on separate lines, with missing values replaced by empty strings.
        var f: File? = null
        bitmap?.let {
            f = createCacheFile(it)
        }

        val sharingIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_SUBJECT, appContext.getString(R.string.medical_report))
            putExtra(Intent.EXTRA_TEXT, "${medicalReport?.name ?: ""}\n${medicalReport?.note ?: ""}")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        f?.let {
            // The authority is the package name plus ".fileprovider", and it has to match a
            // FileProvider declared in the manifest.
            val uri = FileProvider.getUriForFile(appContext, appContext.applicationContext.packageName + ".fileprovider", it)
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
        }

        val ACCEPT_MIME_TYPES = arrayOf("image/jpg", "text/plain")
        sharingIntent.putExtra(Intent.EXTRA_MIME_TYPES, ACCEPT_MIME_TYPES)
        // The wildcard type combined with EXTRA_MIME_TYPES lets target apps that accept either an
        // image or plain text show up in the chooser.
        sharingIntent.type = "*/*"

        startActivity(Intent.createChooser(sharingIntent, "Sdílení ..."))
    }

}
