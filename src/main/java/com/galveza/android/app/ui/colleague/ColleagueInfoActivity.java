/*
 * Shows a colleague's profile card and offers chatting with them, opening their chat history, and
 * adding or removing them as a usual contact. The "key_form" extra picks the entry: from chat or
 * with no value, the user is loaded from the local UserProvider by the USER_ID extra, and from
 * group info a serialized UserDTO is taken from the intent. The entry also decides which buttons
 * are visible. Contact changes are confirmed in a dialog and run by async tasks, and the
 * UsualContactListener callbacks update the stored flag, the in-memory DTO and the button label.
 */
package com.galveza.android.app.ui.colleague;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.user.UserDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.AddUsualContactAsyncTask;
import com.galveza.android.app.asynctask.DelUsualContactAsyncTask;
import com.galveza.android.app.listener.UsualContactListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.CustomScrollView;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;

public class ColleagueInfoActivity extends WelberenBaseActivity implements View.OnClickListener, UsualContactListener {
    private ImageView status;
    private Button send_msg;
    private Button send_msg_to_person;
    private ImageView icon;

    private TextView name;
    private TextView signature;
    private TextView returnBTN;

    private TextView realname;
    private TextView sex;
    private TextView birthday;
    private TextView age;
    private TextView hobby;
    private TextView jobtitle;
    private TextView city;
    private TextView major;

    private TextView mail;
    private TextView telephone;
    private TextView mobile;
    private RelativeLayout chat_record;
    public static final String USER_ID = "User_Id";
    private Button usualButton;
    private UserDTO userDTO;
    /**
     * Set only on the chat or default entry; it stays 0 when the page is opened from group info.
     */
    private long userId;
    private UserProvider userProvider;
    /** 打开本页面的入口 */
    public short from = 0;
    /** 聊天窗口中打开 */
    public static final short FORM_CHAT = 1;
    /** 群资料中人员信息打开 */
    public static final short FORM_GROUP_INFO = 2;
    protected final AsynImageLoader loader = new AsynImageLoader(); // 异步下载同事图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colleagueinfo);
        userProvider = new UserProvider(this);
        from = getIntent().getShortExtra("key_form", (short) 0);
        // A missing entry value is handled like the chat entry.
        if (from == FORM_CHAT || from == 0) {
            getIntentData();
        } else if (from == FORM_GROUP_INFO) {
            userDTO = (UserDTO) getIntent().getSerializableExtra("from_group_object");
        }
        // getIntentData finishes the page when the id is missing; returning here keeps init from
        // reading a null userDTO.
        if (isFinishing()) {
            return;
        }
        init();
    }

    /**
     * A missing USER_ID yields -1 and closes the page; otherwise the user is looked up within the
     * current enterprise.
     */
    private void getIntentData() {
        this.userId = getIntent().getLongExtra(USER_ID, -1);
        if (this.userId == -1) {
            finish();
        } else {
            userDTO = userProvider.queryUserByUserId(UserPreferences.getEnterpriseId(), userId);
        }
    }

    private void init() {
        ImageView iv = (ImageView) findViewById(R.id.welberen_logo);
        iv.setVisibility(View.GONE);
        returnBTN = (TextView) findViewById(R.id.return_button);
        returnBTN.setVisibility(View.VISIBLE);
        returnBTN.setOnClickListener(this);
        TextView titleTV = (TextView) findViewById(R.id.titleText);
        titleTV.setText(R.string.card);
        usualButton = (Button) findViewById(R.id.add_contacts);
        usualButton.setOnClickListener(this);
        send_msg = (Button) findViewById(R.id.send_msg);
        send_msg_to_person = (Button) findViewById(R.id.send_msg_to_person);
        setUsualContact();
        findViewById(R.id.send_msg).setOnClickListener(this);
        send_msg_to_person.setOnClickListener(this);
        findViewById(R.id.chat_record).setOnClickListener(this);

        status = (ImageView) findViewById(R.id.online_status);
        icon = (ImageView) findViewById(R.id.icon);
        name = (TextView) findViewById(R.id.name);
        signature = (TextView) findViewById(R.id.signature);

        realname = (TextView) findViewById(R.id.realname);
        sex = (TextView) findViewById(R.id.sex);
        birthday = (TextView) findViewById(R.id.birthday);
        age = (TextView) findViewById(R.id.age);
        hobby = (TextView) findViewById(R.id.hobby);

        jobtitle = (TextView) findViewById(R.id.jobtitle);
        city = (TextView) findViewById(R.id.city);
        major = (TextView) findViewById(R.id.major);

        mail = (TextView) findViewById(R.id.mail);
        telephone = (TextView) findViewById(R.id.telephone);
        mobile = (TextView) findViewById(R.id.mobile);
        chat_record = (RelativeLayout) findViewById(R.id.chat_record);
        // With no entry value neither branch runs and the buttons keep their layout visibility.
        // From group info, the usual-contact, message and history controls are hidden, and direct
        // messaging appears only for someone other than the signed-in user.
        if (from == FORM_CHAT) {
            send_msg.setVisibility(View.VISIBLE);
            send_msg_to_person.setVisibility(View.GONE);
        } else 
            if (from == FORM_GROUP_INFO) {
            usualButton.setVisibility(View.GONE);
            send_msg.setVisibility(View.GONE);
            // The history entry would read userId, which this entry never sets.
            chat_record.setVisibility(View.GONE);
            if(userDTO.getUserId()==UserPreferences.getUserId()){
                send_msg_to_person.setVisibility(View.GONE);
            }else{
                send_msg_to_person.setVisibility(View.VISIBLE);
            }
                
        }
        name.setText(userDTO.getUserName());

        signature.setText(userDTO.getSignature());
        status.setImageDrawable(WelberenTools.getUserState(this, userDTO.getOnlineStatus()));
        realname.setText(userDTO.getRealName());
        // Gender codes "m" and "f" map to strings; null or any other value shows a dash.
        if (userDTO.getGender() != null) {
            if (userDTO.getGender().equals("m")) {
                sex.setText(R.string.man);
            } else if (userDTO.getGender().equals("f")) {
                sex.setText(R.string.woman);
            } else {
                sex.setText("-");
            }
        } else {
            sex.setText("-");
        }
        birthday.setText(DateUtil.dateSimpleFormart(userDTO.getBirthday()));
        // An age of zero or less leaves the field's layout text unchanged.
        if (userDTO.getAge() > 0) {
            age.setText(userDTO.getAge() + "");
        }

        hobby.setText(userDTO.getHobby());
        jobtitle.setText(userDTO.getJobTitle());
        city.setText(userDTO.getCity());
        major.setText(userDTO.getMajor());

        mail.setText(userDTO.getMail());
        telephone.setText(userDTO.getPhone());
        mobile.setText(userDTO.getMobile());
        // 异步加载图标
        icon.setTag(userDTO.getUserId());
        // The placeholder avatar is the woman one only for "f"; a null gender gets the male one,
        // since equals is called on the literal.
        loader.asynShowImage(icon, userDTO.getIcon(), "f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
                : R.drawable.male_avatar);
        CustomScrollView backableview = (CustomScrollView) findViewById(R.id.backableview);
        // The scroll view's back gesture closes the page, like the return button.
        backableview.setOnBackEventListener(new CustomScrollView.OnBackEventListener() {
            @Override
            public void onBackEvent() {
                finish();
            }
        });
    }

    /**
     * The label offers the opposite of the current state and is refreshed after each successful
     * change.
     */
    private void setUsualContact() {
        if (userDTO.isUsualContact()) {
            usualButton.setText(R.string.del_usualcontact);
        } else {
            usualButton.setText(R.string.add_contacts);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_button:
                finish();
                break;
            case R.id.send_msg:
            // Both message buttons open a chat keyed by the user id from the DTO.
            case R.id.send_msg_to_person:
                loadChatActivity(userDTO);
                break;
            case R.id.add_contacts:
                addToContacts();
                break;
            case R.id.chat_record:
                loadChatHistoryActivity();
                break;
        }
    }

    /**
     * Takes the receiver from the userId field rather than the DTO, so it relies on the chat or
     * default entry.
     */
    private void loadChatHistoryActivity() {
        Intent it = new Intent(this, ChatHistoryActivity.class);
        it.putExtra("key_receiver", this.userId);
        startActivity(it);
    }

    private void loadChatActivity(UserDTO userDTO) {
        Intent it = new Intent(this, ChatActivity.class);
        it.putExtra("key_receiver", userDTO.getUserId());
        startActivity(it);
    }

    /**
     * The dialog text follows the state at opening; the confirm handler reads the state again at
     * click time and starts the matching remove or add task with the user's id.
     */
    private void addToContacts() {
        final AlertButtonDialog dialog;
        if (!userDTO.isUsualContact()) {
            dialog = new AlertButtonDialog(this, getString(R.string.alert_msg_title),
                    getString(R.string.confirm_addtoconcat));
        } else {
            dialog = new AlertButtonDialog(this, getString(R.string.alert_msg_title),
                    getString(R.string.confirm_deltoconcat));
        }
        dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                if (userDTO.isUsualContact()) {
                    new DelUsualContactAsyncTask(ColleagueInfoActivity.this).execute(userDTO.getUserId());
                } else {
                    new AddUsualContactAsyncTask(ColleagueInfoActivity.this).execute(userDTO.getUserId());
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onUsualContactFinsh(BaseDTO dto, long userid, Operation code) {
        if (Operation.addUsualContact == code) {
            this.userProvider.setUserIsusualContact(UserPreferences.getEnterpriseId(), userid, true);
            userDTO.setUsualContact(true);
            Tools.toast(ColleagueInfoActivity.this, R.string.add_usual_contact_suc);
        } else if (Operation.delUsualContact == code) {
            this.userProvider.setUserIsusualContact(UserPreferences.getEnterpriseId(), userid, false);
            userDTO.setUsualContact(false);
            Tools.toast(ColleagueInfoActivity.this, R.string.del_usual_contact_suc);
        }
        setUsualContact();

    }

    @Override
    public void onUsualContactError(BaseDTO dto, Operation code) {
        if (Operation.addUsualContact == code) {
            Tools.toast(ColleagueInfoActivity.this, R.string.add_usual_contact_fail);
        } else if (Operation.delUsualContact == code) {
            Tools.toast(ColleagueInfoActivity.this, R.string.del_usual_contact_fail);
        }
    }
}
