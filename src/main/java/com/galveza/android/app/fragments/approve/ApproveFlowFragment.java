/*
 * Shows one approval action screen for a flow, where the user submits a comment and can attach a
 * photo or a local file. In onActivityCreated the arguments (flowdto, code, type, approvaldto) are
 * parsed first, then the views are wired, then the layout is adjusted by status. The attachment
 * list is refreshed on resume and on every change to the transport table. With a flowDTO,
 * updatelist queries the provider on a worker thread and posts the rows to mHandler. Without one,
 * it builds the rows from the approval's attachments. OK sends an ApproveAsyncTask, whose result
 * comes back through onFinsh or onError.
 */
package com.galveza.android.app.fragments.approve;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ApproveAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.upload.UploadListNewAdapter;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.ApproveStartActivity;
import com.galveza.android.app.ui.colleague.ChatCamera;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.app.ui.newgroup.GroupInviteActivity;
import com.galveza.android.app.ui.upload.LocalUploadOlderActivity;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.moudle.ImageListDTO;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.ApprovalDTO;
import com.galveza.business.moudle.AttachmentDTO;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FlowDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.FileUtil;
import com.galveza.util.InputValidate;
import com.galveza.util.JSON;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ApproveFlowFragment extends BaseFragment implements
		View.OnClickListener, AsyncTaskListener, AlertUpDialog.OnPhotoBTNClickListener,
		AlertUpDialog.OnFileBTNClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = "ApproveFlowFragment";

	/**
	 * Request code for the approver picker; addUser passes the literal 119, which equals this
	 * value, so its result lands in this case.
	 */
	public static final int ADD_APPROVER_FLOW = 119;

	/**
	 * Used both as the "key_form" value sent to the invite screen and as the extra key its result
	 * uses to return the approver id.
	 */
	public static String APPROVEFLOW = "approveflow";
	
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 101;

	public static final int MEDIA_TYPE_IMAGE = 1;

	private FlowDTO flowDTO;
	private EditText approve_details_txt;
	/**
	 * The "code" argument (0 if absent); it picks the layout in showUI, and in onClick and approve
	 * it picks the submit rules.
	 */
	private int status;
	private View approve_user_lay;
	/**
	 * Stays null until the invite screen returns, and becomes 0 if that result lacks the extra;
	 * for status 2 either value blocks submission.
	 */
	private Long approverId;
	private TextView approver_name_text;
	private View add_affix_lay;
	private AlertUpDialog dialog;
	/**
	 * Set just before the camera is launched and read back when the camera result arrives.
	 */
	private Uri fileUri;
	private TextView titlebar_text;
	/**
	 * The "type" argument; onFinsh pops one fragment when it is 33 and two otherwise.
	 */
	private int type;
	private TextView affix_txt;
	private ApprovalDTO approveDTO;
	
	public static final int CHAT_CAMERA_PHOTO = 65534;
	public static final int APPROVE_SEND_LOCALFILE = 65535;
	
	private ListView upload_list;
	private UploadListNewAdapter uploadListNewAdapter;
	
	// Welberen transfer
	private TransportProvider transferProvider;
	private TransferObserver transferObserver;
	
	/**
	 * Created without a Looper, so it posts to the thread that constructs the fragment; it
	 * replaces the adapter rows with the list that TransferRunnable sends, and drops results that
	 * arrive after the fragment is paused.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!isResumed())
				return;
			@SuppressWarnings("unchecked")
			List<TransportDTO> transportDTOs = (List<TransportDTO>) msg.obj;
			uploadListNewAdapter.mList.clear();
			uploadListNewAdapter.mList.addAll(transportDTOs);
			uploadListNewAdapter.notifyDataSetChanged();
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new observer is made for each view, delivering onChange through the handler from
		// getHandler().
		transferObserver = new TransferObserver(getHandler());
		
		return inflater.inflate(R.layout.approve_flow, container, false);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		transferObserver = null;
	}

	/**
	 * Reloads the attachment list whenever content under the transport URI changes.
	 */
	private class TransferObserver extends ContentObserver {
		/**
		 * Set only here, so every change notification reaches updatelist.
		 */
		private boolean flag = true;

		public TransferObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (flag) {
				updatelist();
			}
		}
	}

	@Override
	public void onResume() {
		// Unregistering first keeps repeated resumes from stacking registrations; passing true
		// also reports changes on descendant URIs.
		getContentResolver().unregisterContentObserver(transferObserver);
		getContentResolver().registerContentObserver(TransportPad.Transport.CONTENT_URI, true, transferObserver);
		// Loads once right away, so changes made while the screen was paused show up without
		// waiting for a notification.
		updatelist();
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stops watching while hidden; onResume registers again.
		getContentResolver().unregisterContentObserver(transferObserver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must come before initUI and showUI, since showUI reads status and approveDTO and the
		// list code reads flowDTO.
		getIntentData();

		initUI();
		
		showUI();

	}

	private void getIntentData() {
		// A missing JSON string leaves the matching DTO null; missing ints read as 0.
		String flowDTOStr = getArguments().getString("flowdto");
		if (flowDTOStr != null) {
			flowDTO = JSON.fromJsonAsObject(flowDTOStr, FlowDTO.class);
		}
		status = getArguments().getInt("code");
		type = getArguments().getInt("type");
		
		String approveDTOStr = getArguments().getString("approvaldto");
		if (approveDTOStr != null) {
			approveDTO = JSON.fromJsonAsObject(approveDTOStr, ApprovalDTO.class);
		}

	}

	private void initUI() {
		findViewById(R.id.back).setOnClickListener(this);

		findViewById(R.id.ok_button).setOnClickListener(this);

		approve_details_txt = (EditText) findViewById(R.id.input_approve_text);

		approve_user_lay = findViewById(R.id.approve_user_lay);

		add_affix_lay = findViewById(R.id.add_affix_lay);

		titlebar_text = (TextView) findViewById(R.id.titlebar_text);

		affix_txt = (TextView) findViewById(R.id.affix_txt);

		approver_name_text = (TextView) findViewById(R.id.approver_name_text);

		approve_user_lay.setOnClickListener(this);

		add_affix_lay.setOnClickListener(this);
		
		transferProvider = new TransportProvider(getContext());
		
		upload_list = (ListView) findViewById(R.id.upload_error_list);
		upload_list.setOnItemClickListener(this);
		
		
		setAdapter();
		
	}
	
	/**
	 * Status 3 and 4 hide the approver row and change the hint and title; 100 makes a read-only
	 * view filled from approveDTO, which must then be non-null. Other values, such as 2, keep the
	 * approver row.
	 */
	private void showUI() {

		if (status == 3) {
			approve_user_lay.setVisibility(View.GONE);

			approve_details_txt.setHint(R.string.approve_agree_cont);

			titlebar_text.setText(R.string.approve_result_pass);
			

		} else if (status == 4) {

			approve_user_lay.setVisibility(View.GONE);

			approve_details_txt.setHint(R.string.approve_no_pass_cont);

			titlebar_text.setText(R.string.approve_no_pass);

		} else if (status == 100) {

			approve_user_lay.setVisibility(View.GONE);
			
			approve_details_txt.setText(approveDTO.getComment());
			
			approve_details_txt.setEnabled(false);
			
			approve_details_txt.setHint("");

			titlebar_text.setText(R.string.approve_idea);
			
			findViewById(R.id.ok_button).setVisibility(View.GONE);
			
			affix_txt.setText(R.string.affix);
			
			add_affix_lay.setEnabled(false);

		}
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			backFragment();
			break;
		case R.id.ok_button: {
			// With status 2, OK does nothing until a non-zero approver has been picked.
			if (status == 2) {

				if (approverId != null && approverId != 0) {
					approve();
				}

			} else {
				approve();
			}
		}
			break;
		case R.id.approve_user_lay: {
			addUser();
		}
			break;

		case R.id.add_affix_lay: {
			showMenu();
		}
			break;

		default:
			break;
		}

	}

	/**
	 * Runs the validators in order, toasts the first failure and stops; returns true only if all
	 * of them pass.
	 */
	protected boolean checkForm() {
		boolean flag = true;

		ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
		validates.add(validateText());

		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(getContext(), validate.getError());
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Clears the right-hand drawable whatever isRight is, keeping the other three.
	 */
	private void changInputState(EditText editText, boolean isRight) {
		Drawable drawable = null;
		editText.setCompoundDrawablesWithIntrinsicBounds(
				editText.getCompoundDrawables()[0],
				editText.getCompoundDrawables()[1], drawable,
				editText.getCompoundDrawables()[3]);
	}

	/**
	 * Fails with approve_idea_error when the comment box is empty, otherwise passes.
	 */
	private InputValidate validateText() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(approve_details_txt)) {
			inputValidate.setError(getString(R.string.approve_idea_error));
			changInputState(approve_details_txt, false);
		} else {
			inputValidate.setPass(true);
			changInputState(approve_details_txt, true);
		}
		return inputValidate;
	}
	
	private void approve() {
		// Only status 4 requires a non-empty comment.
		if (status == 4) {
			if(!checkForm())
				return;
		}
		// Needs a non-null flowDTO; the file id string goes through Long.valueOf, and approverId
		// may still be null here. The result returns through onFinsh or onError with
		// Operation.approve.
		new ApproveAsyncTask(this, Operation.approve)
				.execute(new BaseParam[]{ParamTool.getApprovalParam(flowDTO.getFlowId(), Long.valueOf(flowDTO.getFile().getFileId()), approverId, flowDTO.getFile().getType(), approve_details_txt.getText().toString(), status)});
	}

	private void addUser() {
		Intent intent = new Intent();
		intent.setClass(getContext(), GroupInviteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key_form", APPROVEFLOW);
		if (flowDTO != null) {
			Log.d(TAG, "添加用户flowDTO.getCreaterId() = " + flowDTO.getCreaterId());
			// Passes the flow's creator id on to the invite screen.
			bundle.putLong("create_id", flowDTO.getCreaterId());
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, 119);
	}

	private void showMenu() {
		String logOutStr = getContext().getResources().getString(
				R.string.photograph);
		String logOffStr = getContext().getResources().getString(
				R.string.local_file);
		dialog = new AlertUpDialog(getActivity());
		dialog.setPhotoBTNClickListener(this);
		dialog.setFileBTNClickListener(this);
		dialog.setCanceledOnTouchOutside(true);
		// This fragment is both button listener, so the dialog's choices come back to
		// OnPhotoBTNClick and OnFileBTNClick.
		dialog.show(logOutStr, logOffStr,AlertUpDialog.APPROVE_UPLOAD);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so a cancelled camera or picker changes
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ADD_APPROVER_FLOW: {
				// Defaults to 0 when the extra is missing.
				approverId = data.getLongExtra(APPROVEFLOW, 0);
				String approverName = data
						.getStringExtra(ApproveStartActivity.APPROVER);
				if (approverName != null) {
					approver_name_text.setText(approverName);
				}
				
			}
				break;
			case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE: {
				// The camera wrote to the path in fileUri, set in OnPhotoBTNClick; that path goes
				// to ChatCamera with SEND_TYPE -1.
				String path = fileUri.getPath();
				
				Intent newIntent = new Intent(getContext(), ChatCamera.class);
				newIntent.putExtra("cameraphoto_save_path", path);
				newIntent.putExtra("SEND_TYPE", -1);
				startActivityForResult(newIntent, CHAT_CAMERA_PHOTO);
				
			}break;
			case CHAT_CAMERA_PHOTO:
			{
				// ChatCamera returns the final photo path, which is wrapped in a one-item list so
				// it can use uploadLocalFile.
				String filepath = data.getStringExtra("key_photo_path");
				ArrayList<String> files = new ArrayList<String>();
				files.add(filepath);
				uploadLocalFile(files);
			}break;
			case APPROVE_SEND_LOCALFILE:
			{
				
				// The picker was opened single-choice, yet it still returns a list.
				ArrayList <String> files = data.getStringArrayListExtra("LocalFileSelectList");
				uploadLocalFile(files);
				
			}break;
			
			default:
				break;
			}
		}

	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (!isResumed())
			return;
		switch (operation) {
		case approve:
			

			Tools.toast(getContext(), getContext().getString(R.string.approve_result_success));
			
			showBottomBar(true);

			if (type != 33) {
				backFragment();
			}

			backFragment();

			break;
		default:
			break;
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (!isResumed())
			return;
		switch (operation) {
		case approve:
			// Only an error supplied by the server shows a toast; a null DTO or a null error
			// passes silently.
			if (baseDTO != null) {
				if (baseDTO.getError() != null) {
					Tools.toast(getContext(), ErrorCenter.WelberenError
							.getErrorToast(baseDTO.getError()));
				}
				
			}

			break;
		default:
			break;
		}

	}

	/** Create a file Uri for saving an image */
	private static Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * For image type it uses the public Pictures directory when FileUtil.sdDir() is non-null,
	 * creating it if needed, and returns null if that fails; otherwise it uses
	 * FileUtil.getTempDir(). The name is IMG_ plus a yyyyMMdd_HHmmss stamp plus .jpg.
	 */
	private static File getOutputMediaFile(int type) {
		File file = null;
		File mediaStorageDir = null;

		if (type == MEDIA_TYPE_IMAGE && FileUtil.sdDir() != null) {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
							.getAbsolutePath()

			);
		}

		if (mediaStorageDir != null) {
			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					Log.d("UploadFragment", "failed to create directory");
					return file;
				}
			}
		} else {
			mediaStorageDir = FileUtil.getTempDir();
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());

		// Types other than MEDIA_TYPE_IMAGE return null.
		if (type == MEDIA_TYPE_IMAGE) {
			file = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}

		return file;
	}

	@Override
	public void OnPhotoBTNClick() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Kept in a field because EXTRA_OUTPUT makes the camera write to this Uri, and the path is
		// needed again when the result arrives.
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to
		// save the image
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file
		// name
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		
		
	}

	@Override
	public void OnFileBTNClick() {

		// Opens a single-choice picker whose selection comes back under "LocalFileSelectList".
		Intent newIntent = new Intent(getContext(), LocalUploadOlderActivity.class);
		newIntent.putExtra("fileName", getString(R.string.select_sendfile));
		newIntent.putExtra("ShowSelectAll", false);
		newIntent.putExtra("MultipleChoice", false);
		newIntent.putExtra("ButtonText", getString(R.string.enter));
		

		startActivityForResult(newIntent, APPROVE_SEND_LOCALFILE);
	}
	
	/**
	 * 上传本地文件
	 * 
	 * @param filePathList
	 *            文件路径
	 */
	private void uploadLocalFile(ArrayList<String> filePathList) {
		// Queues files in order, but the first one over 20*1024*1024 = 20,971,520 bytes stops the
		// loop with a toast. For example, with 5 MB, 25 MB and 1 MB files, the first is queued,
		// the second stops the loop, the third is skipped, and the service is not notified.
		boolean isLimit = false;
		for (String filePath : filePathList) {
			File typeFile = new File(filePath);
			// File.length() gives 0 for a missing path, so such paths pass this check.
			if (typeFile != null && typeFile.length() > (20 * 1024 * 1024)) {
				Tools.toast(getContext(), R.string.appfix_limite);
				isLimit = true;
				break;
			}
			upload(filePath);
		}
		if (!isLimit) {
			BackgroundUpoadService.backgroundUploadTaskChange(getContext());
			Tools.toast(getContext(), R.string.file_uploading);
		}
	}
	
	private void upload(String file){
    	// Queues the file into the flow's attachment folder, tagged with the flow id as a string;
    	// the list query also filters on that string.
    	long folderId = flowDTO.getAttachmentFolderId();
    	String type = flowDTO.getFile().getType();
		WelberenTools.addBackgroundUp(getContext(), UserPreferences.getEnterpriseId(), 
				UserPreferences.getUserId(),
				file, folderId, type, 6L, flowDTO.getFlowId().toString());
    }
	
	private void setAdapter() {
		
		uploadListNewAdapter = new UploadListNewAdapter(getContext());
		upload_list.setAdapter(uploadListNewAdapter);
	}
	
	/**
	 * A flowDTO gives a background provider query; otherwise an approveDTO gives a synchronous
	 * rebuild; with neither, nothing happens.
	 */
	private void updatelist() {
		if (flowDTO != null) {
			new Thread(new TransferRunnable()).start();
		} else if (approveDTO != null) {
			constructData();
		}
	}
	
	/**
	 * Turns each attachment into a row with status "show", with fsize equal to ssize, and embeds a
	 * FileNewDTO as JSON so onItemClick can open it.
	 */
	private void constructData() {
		if (approveDTO.getAttachments() != null) {
			List<TransportDTO> transportDTOs = new ArrayList<TransportDTO>();
			for (int i = 0; i < approveDTO.getAttachments().size(); i++) {
				AttachmentDTO attachmentDTO = (AttachmentDTO) approveDTO.getAttachments().get(i);
				TransportDTO transportDTO = new TransportDTO();
				transportDTO.setFileId(attachmentDTO.getFileId());
				transportDTO.setName(attachmentDTO.getName());
				transportDTO.setFileType(attachmentDTO.getType());
				transportDTO.setFileVersion(attachmentDTO.getVersion());
				transportDTO.setFsize(attachmentDTO.getSize());
				transportDTO.setSsize(attachmentDTO.getSize());
				transportDTO.setStatus("show");
				
				FileNewDTO fileNewDTO = new FileNewDTO();
				fileNewDTO.setName(attachmentDTO.getName());
				fileNewDTO.setFileId(attachmentDTO.getFileId());
				fileNewDTO.setFileType(attachmentDTO.getType());
				fileNewDTO.setVersion(attachmentDTO.getVersion());
				fileNewDTO.setSize(attachmentDTO.getSize());
				fileNewDTO.setParentId(attachmentDTO.getParentId());
				
				transportDTO.setDto(JSON.toJson(fileNewDTO));
				
				transportDTOs.add(transportDTO);
				
			}
			
			uploadListNewAdapter.mList.clear();
			uploadListNewAdapter.mList.addAll(transportDTOs);
			uploadListNewAdapter.notifyDataSetChanged();
		}
	}
	
	private class TransferRunnable implements Runnable {
		@Override
		public void run() {
			Message message = new Message();
			// Runs off the main thread; rows are filtered by enterprise, user, file type, 2L and
			// flow id, newest _id first.
			List<TransportDTO> transportDTOs =  transferProvider.getAffixTransportDTOList(UserPreferences.getEnterpriseId(), 
					UserPreferences.getUserId(), flowDTO.getFile().getType(), 2L, null, "_id DESC ",  flowDTO.getFlowId().toString());
			message.obj = transportDTOs;
			// Hands the rows to mHandler, which applies them on its own thread.
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		TransportDTO transportDTO = (TransportDTO) uploadListNewAdapter.getItem(position);
		
		// Only rows whose status is "finish" or "show" open; other rows ignore the tap.
		if (transportDTO != null && ("finish"
				.equals(transportDTO.getStatus()) || "show"
				.equals(transportDTO.getStatus()))) {
			FileNewDTO fileDTO = null;
			if (transportDTO != null && transportDTO.getDto() != null) {
				FileNewDTO tFileDTO = JSON.fromJsonAsObject(
						transportDTO.getDto(), FileNewDTO.class);
				fileDTO = tFileDTO;
			}
			if (fileDTO != null) {
				// Passes every image entry in the list along with the chosen file.
				FileTools.openFiles(this, fileDTO,
						(short) 18, getImageList()
								.getImageList());
			}
		}
		
	}
	
	/**
	 * Collects a FileNewDTO from each row whose name FileSupport.getSupportFile rates as 1 and
	 * whose dto JSON is non-null.
	 */
	private ImageListDTO getImageList() {
		ImageListDTO entImageListDTO = new ImageListDTO();
		for (TransportDTO transportDTO : uploadListNewAdapter.mList) {
			if (FileSupport.getSupportFile(transportDTO.getName()) == 1) {
				String objStr = transportDTO.getDto();
				if (objStr != null) {
					entImageListDTO.getImageList().add(
							JSON.fromJsonAsObject(objStr, FileNewDTO.class));
				}
			}
		}

		return entImageListDTO;
	}


}
