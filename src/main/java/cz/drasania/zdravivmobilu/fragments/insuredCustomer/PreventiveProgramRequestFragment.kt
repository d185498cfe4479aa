/*
 * Screen where an insured customer picks a preventive program, attaches photos for each document
 * that program requires, and submits the request. The arguments from newInstance supply the
 * programs and rc, and loadDataSecured builds a widget list model in a fixed order: bank account
 * widget, program picker, one photo widget per document, and a send button. Chosen photo paths are
 * kept in selectedImagesPaths, keyed by document id, and every change rebuilds the model from that
 * map and hands it to the adapter. A photo is picked through a choice dialog, a runtime permission
 * check and the picker helper, which reports back through onImagesChosen. Sending encodes every
 * photo as a base64 JPEG data URI and posts the request, and the screen closes on success.
 */
package cz.drasania.zdravivmobilu.fragments.insuredCustomer

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage

import cz.drasania.zdravivmobilu.ConfigUtils
import cz.drasania.zdravivmobilu.EternalPickerHelper
import cz.drasania.zdravivmobilu.ImageUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.RC_CAMERA_WRITEEXTERNAL
import cz.drasania.zdravivmobilu.RC_READEXTERNAL
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.logging.FNC_ID_PREVENTIVE_PROGRAM_REQUEST
import cz.drasania.zdravivmobilu.logging.LogUtils
import cz.drasania.zdravivmobilu.network.model.DokladForRequest
import cz.drasania.zdravivmobilu.network.model.PojistenecForRequest
import cz.drasania.zdravivmobilu.network.model.PreventiveProgramRequest
import cz.drasania.zdravivmobilu.network.model.PreventiveProgramResponse
import cz.drasania.zdravivmobilu.network.model.Program
import cz.drasania.zdravivmobilu.network.model.ProgramForRequest
import cz.drasania.zdravivmobilu.network.model.Programy
import cz.drasania.zdravivmobilu.network.repository.InsuredCustomerRepository
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.showUnknowErrorDialog
import cz.drasania.zdravivmobilu.widgets.IBankNumberWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.INamePickerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.IPhotoGallerWidgetDelegate
import cz.drasania.zdravivmobilu.widgets.PhotoOrGalleryWidget
import cz.drasania.zdravivmobilu.widgets.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.sha1
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import java.util.TreeMap

import org.jetbrains.anko.selector

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class PreventiveProgramRequestFragment :
    SecuredWidgetFragment(),
    IBankNumberWidgetDelegate,
    INamePickerWidgetDelegate,
    EasyPermissions.PermissionCallbacks,
    ImagePickerCallback,
    IPhotoGallerWidgetDelegate {

    override var screenName: String? = "Nový požadavek"

    /**
     * Records which document and which photo slot was tapped, because the picker result arrives
     * later through a callback. Both values are saved and restored with the instance state.
     */
    var lastImageDokumetSelectedId: String? = null
    var lastImageDokumetIndex: Int? = null
    // doklady: document.id to path result
    var selectedImagesPaths = HashMap<String, ArrayList<String>>()

    /**
     * Replaced on every addItemsToModel call. The no-argument changed() toggles whichever instance
     * is current.
     */
    var doneButton: ButtonWidget? = null

    var program: Program? = null
    var programy: Programy? = null

    var rc: String? = null

    private val pickerHelper = EternalPickerHelper(this, this)

    val model = MyDynamicWidgetListModel()
    override var title: String? = "Nový požadavek".toUpperCase()

    override fun clickedPicker(key: String) {
        super.clickedPicker(key)
    }

    /**
     * Switches to the program stored under the picked key and rebuilds only the document widgets
     * and the button, so the bank account entry stays as it is.
     */
    override fun changed(key: String) {
        program = programy?.programy?.get( key )
        addItemsToModel()
        showData()
    }

    override fun changed() {
        doneButton?.buttonEnable(isButtonEnabled())
    }

    /**
     * Each chosen image goes to the document and slot recorded by selectedPhoto. If either value
     * is null, the image is dropped but the list is still rebuilt.
     */
    override fun onImagesChosen(images: MutableList<ChosenImage>?) {
        images?.forEach {
            lastImageDokumetSelectedId?.let { docID ->
                lastImageDokumetIndex?.let { docIndex ->
                    if (!selectedImagesPaths.containsKey(docID)) {
                        // The first photo for a document starts a new list, whatever index was
                        // reported.
                        selectedImagesPaths[docID] = arrayListOf(it.originalPath)
                    } else {
                        // Later photos are inserted at the reported slot, shifting existing
                        // entries right. For example, with paths [a, b] and slot 1, the list
                        // becomes [a, new, b].
                        selectedImagesPaths[docID]?.add(docIndex, it.originalPath)
                    }
                }
            }

            // Runs once per chosen image, so picking three images rebuilds and redraws the list
            // three times.
            addItemsToModel()
            showData()
        }
    }

    override fun onError(errorText: String?) {
        Toast.makeText(appContext, "Došlo k chybě při výběru fotografie. Opakujte prosím akci a případně kontaktujte vývojáře aplikace.", Toast.LENGTH_SHORT).show()
    }

    override fun loadDataSecured() {
        super.loadDataSecured()

        // Arguments are read again on every call, but a program restored from saved state survives
        // because of the null check below.
        programy = arguments?.getParcelable(PROGRAMY)
        rc = arguments?.getString(RC)

        if (program == null)
            // With no program chosen yet, the one stored under key "0" becomes the default.
            programy?.programy?.get("0")?.let { program = it }

        // Nothing is built unless both rc and programy are present.
        lets(rc, programy) { rc, programy ->
            addAccountToModel()
            addItemsToModel()
            showData()
        }
    }

    /**
     * Clears the whole model and adds the two fixed leading widgets. addItemsToModel relies on
     * these sitting at indices 0 and 1, so this must run before it.
     */
    fun addAccountToModel() {
        model.clear()

        val programy = this.programy?.programy

        if (programy != null) {
            val accountWidget = W.bankNumberWidget(this)
            model.add(accountWidget)

            var defaultValue: String? = null
            var counter = 0
            // Finds the position of the current program in the map's iteration order. For example,
            // if it is the third value, defaultValue becomes "2". If no program matches, the
            // picker gets null.
            programy.values.forEach { item ->
                if (item.id == program?.id) {
                    defaultValue = counter.toString()
                }
                counter++
            }

            // TreeMap orders the picker entries by key string, so "10" sorts before "2".
            val typedPrograms = TreeMap<String, Spanned>()
            programy.forEach { (key, item) ->
                val htmlValue = "<b>${item.nazev}</b>"
                typedPrograms.put(key, Html.fromHtml(htmlValue))
            }

            val programWidget = W.namePickerWidget("", typedPrograms)
            programWidget.delegate = this
            programWidget.paddingTopPx = 0
            programWidget.paddingBottomPx = getDp(24)
            programWidget.selectedItem = defaultValue

            model.add(programWidget)
        }
    }

    /**
     * Only remembers the target. The photo itself arrives later through onImagesChosen.
     */
    override fun selectedPhoto(documentId: String, photoIndex: Int) {
        lastImageDokumetSelectedId = documentId
        lastImageDokumetIndex = photoIndex

        addPhotoSelector()
    }

    /**
     * Removes the path at the slot and redraws. If the document has no list, nothing is removed
     * but the list is still rebuilt. If removeAt throws, the rebuild is skipped.
     */
    override fun deletedPhoto(documentId: String, photoIndex: Int) {
        try {
            selectedImagesPaths[documentId]?.removeAt(photoIndex)

            addItemsToModel()
            showData()
        } catch (ex: Exception) {

        }
    }

    fun addItemsToModel() {
        // keep the bank number and program picker widgets, drop everything after them
        for (i in 2 until model.size) {
            model.remove(2)
        }

        println("XXX selectedImagesPaths: ${selectedImagesPaths.size}")

        if (selectedImagesPaths.size > 0) {
            println("XXX selectedImagesPaths: ${selectedImagesPaths.values.toList()[0]}")
        }

        // One photo widget per program document, in the document map's order, each showing the
        // paths stored for its id.
        program?.dokument?.values?.forEach {
            val item = W.photoOrGalleryWidget(it, this)
            item.delegate = this

            item.imagePaths = selectedImagesPaths[it.id]

            model.add(item)
        }

        doneButton = W.doneRedButton("Odeslat", View.OnClickListener { sendData() })
        doneButton?.backgroundColorRes = R.color.lightBlueBackground
        doneButton?.paddingTopPx = 0
        // The button state is computed after the document widgets are added, so it reflects the
        // photos present at this point.
        doneButton?.setEnable(isButtonEnabled())

        doneButton?.let { model.add(it) }
    }

    /**
     * Builds the request from the photo widgets currently in the model, not from
     * selectedImagesPaths directly. Each document becomes one entry holding all of its images.
     */
    fun sendData() {
        val doklady = arrayListOf<DokladForRequest>()
        model.forEach {
            if (it is PhotoOrGalleryWidget) {
                val images = arrayListOf<String>()
                it.imagePaths?.forEach {
                    // Every file is decoded to a full bitmap and converted on the calling thread
                    // before the request is made.
                    val bitmp = BitmapFactory.decodeFile(it)
                    images.add("data:image/jpeg;base64," + ImageUtils.convert(bitmp))
                }
                val doklad = DokladForRequest(it.dokument?.id, images)
                doklady.add(doklad)
            }
        }

        val program = ProgramForRequest(this.program?.id, doklady)

        // The credential sent is a SHA-1 of the stored login name followed by the stored password.
        val passwordHash = ((ConfigUtils.loginName ?: "".sha1()) + ConfigUtils.passsword).sha1()

        // Bank details come from ConfigUtils, the same values isButtonEnabled checks.
        val pojistenec = PojistenecForRequest(rc, passwordHash, ConfigUtils.prefixBankNumber, ConfigUtils.bankNumber, ConfigUtils.bankCode, program)

        val request = PreventiveProgramRequest(pojistenec)

        // The loading indicator is shown only while the status is LOADING and hidden for any other
        // status.
        InsuredCustomerRepository.preventiveProgramRequest(request).observeOnceWhenFinished(this, Observer<Resource<PreventiveProgramResponse>> {
            if (it.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            if (it.status == Status.SUCCESS) {
                LogUtils.handleSuccessResponse(FNC_ID_PREVENTIVE_PROGRAM_REQUEST)

                // Only a server status of "1" counts as accepted. On success the screen is closed,
                // and any other value shows the server's text, or a generic error if there is
                // none.
                if (it.data?.baseKlient?.status == "1") {
                    context?.let { ctx ->
                        Toast.makeText(ctx, "Váš požadavek byl úspěšně odeslán na server.", Toast.LENGTH_SHORT).show()
                    }

                    activity?.onBackPressed()
                } else {
                    context?.let { ctx ->
                        ctx.showOkDialog(getString(R.string.error), it.data?.baseKlient?.text ?: appContext.getString(R.string.unknown_error))
                    }
                }
            } else if (it.status == Status.ERROR_CONNECTION) {
                context?.let { ctx ->
                    ctx.showNoInternetDialog()
                }
            } else if (it.status == Status.ERROR) {
                LogUtils.handleParseError(it.exception, FNC_ID_PREVENTIVE_PROGRAM_REQUEST)

                context?.let { ctx ->
                    ctx.showUnknowErrorDialog()
                }
            }
        })
    }

    /**
     * Requires the stored bank number and bank code plus at least one photo for every document
     * widget. A null path list counts as empty, because isEmpty() != false is true for both null
     * and empty.
     */
    fun isButtonEnabled(): Boolean {
        if (ConfigUtils.bankNumber.isNullOrEmpty()) return false

        if (ConfigUtils.bankCode.isNullOrEmpty()) return false

        model.forEach {
            if (it is PhotoOrGalleryWidget) {
                if (it.imagePaths?.isEmpty() != false) {
                    return false
                }
            }
        }

        return true
    }

    fun showData() {
        adapter?.updateData(model)
    }

    /**
     * Index 0 opens the gallery, and any other choice opens the camera.
     */
    private fun addPhotoSelector() {
        context?.let {
            it.selector("Vyberte foto", listOf("Galerie", "Fotografie")) { dialogInterface, i ->
                if (i == 0) {
                    pickImageGallery()
                } else {
                    pickImageCamera()
                }
            }
        }
    }

    /**
     * When the permission is granted later, EasyPermissions calls this method again, so the user
     * does not need to tap a second time.
     */
    @AfterPermissionGranted(RC_READEXTERNAL)
    private fun pickImageGallery() {
        if (activity == null) {
            return
        }

        val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(activity!!, *perms)) {
            pickerHelper.setupGalleryPicker()
            pickerHelper.pickGallery()
        } else {
            EasyPermissions.requestPermissions(this, "Pro tuto akci musíte aplikaci povolit přístup k externímu úložišti.", RC_READEXTERNAL, *perms)
        }
    }

    @AfterPermissionGranted(RC_CAMERA_WRITEEXTERNAL)
    private fun pickImageCamera() {
        if (activity == null) {
            return
        }

        // The camera path needs both the camera and the storage-write permission. If either is
        // missing, both are requested under one request code.
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(activity!!, *perms)) {
            pickerHelper.setupCameraPicker()
            pickerHelper.pickCamera()
        } else {
            EasyPermissions.requestPermissions(this, "Pro tuto akci musíte aplikaci povolit přístup ke kameře a externímu úložišti.", RC_CAMERA_WRITEEXTERNAL, *perms)
        }
    }

    /**
     * Only a permanent denial opens the settings dialog. An ordinary denial does nothing, and the
     * user can tap again to be asked again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setTitle("Trvale zakázáno")
                .setRationale("Přístup k fotoaparátu nebo externímu úložišti byl trvale zakázán. Je nutné povolit příslušná oprávnění v nastavení, jinak nebude možné fotografovat nebo vybírat z galerie.")
                .build()
                .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The picker helper turns the camera or gallery result into onImagesChosen or onError
        // calls.
        pickerHelper.handleOnActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // This forwarding is what triggers the @AfterPermissionGranted methods and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Fields are restored before calling super, so any loading triggered by the base class
        // sees the restored program and photo paths.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("program")) {
                program = savedInstanceState.getParcelable("program")
            }

            if (savedInstanceState.containsKey("lastImageDocumentSelectedId")) {
                lastImageDokumetSelectedId = savedInstanceState.getString("lastImageDocumentSelectedId")
            }

            if (savedInstanceState.containsKey("lastImageDocumentIndex")) {
                // The key is present only when an index was saved, so the null case survives the
                // round trip.
                lastImageDokumetIndex = savedInstanceState.getInt("lastImageDocumentIndex")
            }

            if (savedInstanceState.containsKey("selectedImagesPaths")) {
                selectedImagesPaths = savedInstanceState.getSerializable("selectedImagesPaths") as HashMap<String, ArrayList<String>>
            }

            pickerHelper.loadInstanceState(savedInstanceState)
        }

        super.onActivityCreated(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        pickerHelper.saveInstanceState(outState)

        model.forEach {
            if (it is PhotoOrGalleryWidget) {
                it.onSavedInstance(outState)
            }
        }

        outState.putParcelable("program", program)

        outState.putString("lastImageDocumentSelectedId", lastImageDokumetSelectedId)

        // putInt cannot store null, so the index is written only when it is set.
        lastImageDokumetIndex?.let { outState.putInt("lastImageDocumentIndex", it) }

        outState.putSerializable("selectedImagesPaths", selectedImagesPaths)

        super.onSaveInstanceState(outState)
    }

    companion object {
        const val PROGRAMY = "PROGRAMY"
        const val RC = "RC"

        /**
         * Passes rc and programs through fragment arguments, which loadDataSecured reads.
         */
        fun newInstance(rc: String, programy: Programy): PreventiveProgramRequestFragment {
            val f = PreventiveProgramRequestFragment()
            val b = Bundle()
            b.putString(RC, rc)
            b.putParcelable(PROGRAMY, programy)
            f.arguments = b

            return f
        }
    }
}
