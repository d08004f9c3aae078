/*
 * Asks for the READ_CONTACTS permission when created, then opens the system phone-number picker
 * and reads the chosen row's display name and number. Each branch after the picker returns to this
 * activity posts a ConstactsEvent on the default EventBus and finishes. The event is empty when
 * nothing was picked or the row could not be read, and filled with the name and number otherwise.
 * A denied permission shows a toast and finishes without posting any event.
 */
package com.pririfen.seller.ui.activity

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.app.AppCompatActivity
import com.pririfen.common.dvdacp.PermissionCallback
import com.pririfen.common.dvdacp.PermissionManager
import com.pririfen.common.dvdacp.PermissionRequest
import com.pririfen.common.dvdutils.ToastUtils
import com.pririfen.common.dvdutils.application.CommonApplication
import com.pririfen.seller.command.event.ConstactsEvent
import org.greenrobot.eventbus.EventBus

/**
 * 读取联系人的Activity
 */
open class ContactsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = PermissionManager.getInstance(CommonApplication.getApp().applicationContext)
        val builder = PermissionRequest.PermissionRequestBuilder()
        builder.addPermission(Manifest.permission.READ_CONTACTS)
        // The picker is only opened from onGranted, so the contacts provider is queried only after
        // the permission is held.
        manager.request(builder.build(), object : PermissionCallback {
            override fun onGranted() {
                pickContact()
            }

            override fun onDenied(permissions: List<String>) {
                ToastUtils.showShort("你拒绝了此应用对读取联系人权限的申请！")
                finish()
            }
        })
    }

    private fun pickContact() {
        Uri.parse("content://contacts/people")
        // Picking from the phone data URI returns a URI to a single phone row, which carries both
        // the DISPLAY_NAME and NUMBER columns that readContact reads.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 matches the one used in pickContact; any other request code goes straight
        // to super.
        if (requestCode == 0) {
            // Null data, as when the picker is left without a choice, still posts an empty event
            // so a subscriber gets a reply.
            if (data == null) {
                EventBus.getDefault().post(ConstactsEvent())
                finish()
                return
            }
            val contactData = data.data
            if (contactData == null) {
                EventBus.getDefault().post(ConstactsEvent())
                finish()
            } else {
                readContact(contactData)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun readContact(contactData: Uri) {
        var cursor: Cursor? = null
        var results = arrayOfNulls<String>(2)
        cursor = contentResolver.query(contactData, null, null, null, null)
        try {
            // moveToFirst fails on an empty cursor, which takes the branch that posts an empty
            // event.
            if (cursor != null && cursor.moveToFirst()) {
                results[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                results[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val event = ConstactsEvent()
                event.name = results[0]
                event.phone = results[1]
                EventBus.getDefault().post(event)
                finish()
            } else {
                EventBus.getDefault().post(ConstactsEvent())
                finish()
            }
        } finally {
            // The finally block closes the cursor even if reading a column throws.
            cursor?.close()
        }
    }
}
