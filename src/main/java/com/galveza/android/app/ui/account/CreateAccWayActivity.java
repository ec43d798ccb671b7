/*
 * Offers three ways to create an account: pick a contact from the system address book, enter one
 * by hand, or open the admin-created account screen. Picking a contact sends ACTION_PICK with
 * REQUEST_CONTACT. onActivityResult takes the contact id from the returned URI, collects that
 * contact's phone numbers with getPhoneContacts and forwards the name and numbers to
 * CreateAccountByAddress. getPhoneContacts writes contactName as a side effect, so it must run
 * before the name is put into the outgoing intent.
 */
package com.galveza.android.app.ui.account;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.tools.Tools;

import java.util.ArrayList;

/**
 * 创建账号方式选择页面
 */
public class CreateAccWayActivity extends BaseActivity implements View.OnClickListener {
    
    /** 通讯录*/
    private RelativeLayout addFromAddressbook;
    /** 手工创建*/
    private RelativeLayout createByHand;
    /** 管理员创建*/
    private RelativeLayout manageAccount;
    /** 返回*/
    private TextView back;
    /** 返回按钮放大区域*/
    private RelativeLayout backLayout;

     /**
      * Request code matched in onActivityResult to recognise results coming back from the contact
      * picker.
      */
     private final int REQUEST_CONTACT = 1;
     /**
      * Column order must match PHONES_DISPLAY_NAME_INDEX (0) and PHONES_NUMBER_INDEX (1), which
      * index into each cursor row.
      */
     private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER};
     private static final int PHONES_DISPLAY_NAME_INDEX = 0;
     private static final int PHONES_NUMBER_INDEX = 1;
     private String phoneNumber;
     private String contactId;
     private String contactName;
     
     /**
      * Extra keys read back by CreateAccountByAddress when it fills its form.
      */
     public static final String CONTACT_NAME = "contact_name";
     public static final String PHONE_NUMBER_LIST = "phone_number_list";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account_ways);
        init();
    }

    private void init() {
        
        addFromAddressbook = (RelativeLayout) findViewById(R.id.add_from_addressbook);
        createByHand = (RelativeLayout) findViewById(R.id.create_by_hand);
        manageAccount = (RelativeLayout) findViewById(R.id.manage_accout);
        back = (TextView) findViewById(R.id.back);
        
        addFromAddressbook.setOnClickListener(this);
        createByHand.setOnClickListener(this);
        manageAccount.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onReceive(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.add_from_addressbook:
            
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            // The picked contact comes back through onActivityResult with REQUEST_CONTACT;
            // cancelling yields a non-OK result, which is ignored.
            startActivityForResult(intent, REQUEST_CONTACT);
            
            break;
        case R.id.create_by_hand:
            Intent intent2 = new Intent(this, CreateAccountByHand.class);
            startActivity(intent2);
            break;
        case R.id.manage_accout:
            Intent intent3 = new Intent(this, CreatedAccountByAdmin.class);
            startActivity(intent3);
            break;
        default:
            break;
        }
    }
    
    /**
     * 接收从通讯录返回的请求
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
            if (data != null) {
                Uri myPerson = data.getData();
                // The contact URI ends in the contact id, so a URI ending in /42 gives "42", which
                // is used as the CONTACT_ID filter.
                contactId = myPerson.getLastPathSegment();
                ArrayList<String> phoneNumberList = getPhoneContacts(contactId);
                // An empty list means the contact has no non-empty number; the user is told to
                // pick another contact and stays on this page.
                if (!phoneNumberList.isEmpty()) {
                    Intent intent = new Intent(this, CreateAccountByAddress.class);
                    // contactName was just set by getPhoneContacts from the rows of this contact,
                    // because the list is non-empty.
                    intent.putExtra(CONTACT_NAME, contactName);
                    intent.putStringArrayListExtra(PHONE_NUMBER_LIST, phoneNumberList);
                    startActivity(intent);
                } else {
                    Tools.toast(CreateAccWayActivity.this, R.string.invalid_contact_reselect);
                }
            }
        }
    }
    
    /**
     * 得到手机通讯录联系人信息 
     **/
    private ArrayList<String> getPhoneContacts(String contactId) {
        
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, Data.CONTACT_ID + "=?", 
                new String[] { contactId }, null);
        // Starts empty, so a null cursor or a contact without phone rows returns an empty list
        // rather than null.
        ArrayList<String> phoneNumberList = new ArrayList<String>();
        if (phoneCursor != null) {
            // The phone table has one row per number, so a contact with two numbers yields two
            // rows and two list entries.
            while (phoneCursor.moveToNext()) {

                //得到手机号码
                contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                // The name is overwritten on each row; all rows belong to the same contact, so the
                // final value is that contact's name.
                phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // Empty number strings are left out of the list.
                if (!"".equals(phoneNumber)) {
                    phoneNumberList.add(phoneNumber);
                }
            }
            // The cursor is closed only after every row has been read.
            phoneCursor.close();
        }
        
        return phoneNumberList;
    }


}
