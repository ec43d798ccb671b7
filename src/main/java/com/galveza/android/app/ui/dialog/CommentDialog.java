/*
 * Shows a bottom-anchored dialog that lists the comments on one file and has a box for adding a
 * new one. show() inflates the layout and binds the views, then asks FileTools for the comments,
 * passing this dialog as the AsyncTaskListener. Results come back through onFinsh and onError. A
 * fetch replaces the adapter's list and redraws it, while a successful add or delete starts a
 * fresh fetch, so rows always come from the last server answer rather than local edits. A
 * TextWatcher caps input at inputMaxLen characters, and each row's delete link checks the stored
 * user's type and id before sending a delete.
 */
package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.user.UserDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.AsyncCommentInfoLoader;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.welberen.dto.client.file.CommentDTO;
import com.galveza.welberen.dto.client.file.CommentsDTO;
import com.galveza.status.constant.Operation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentDialog extends Dialog implements AsyncTaskListener,View.OnClickListener{
	Context context;
	/**
	 * Built in show(). Each getFileComments result replaces its list wholesale, and getCount and
	 * getItem treat a null list as empty.
	 */
	private CommentAdapter adapter;
	private View loading_view;
	private ListView commentListView;
	private EditText inputComment;
	private Button addCommentBtn;
	private FileNewDTO curFileDTO;
	private ImageView fileIcon;
	private TextView fileNameTView;
	private TextView commentCountTView;
	/**
	 * Maximum comment length in characters. The watcher in show() truncates longer text to this
	 * many.
	 */
	private int inputMaxLen = 100;
	
	/**the view that is shown when there is no comment*/
	private View empty_view;
	private TextView empty_content;
	private LayoutInflater inflater;
	/**user types: 1 is a staff member, 2 is an enterprise administrator*/
	private static final int STUFF = 1;
	private static final int ADMINISTARTOR = 2;
	/**load comment author info*/
	private AsyncCommentInfoLoader commentInfoLoader = new AsyncCommentInfoLoader();
	/**
	 * Only stores the file and the inflater. Every view is created in show(), so any method that
	 * touches views needs show() to have run first.
	 */
	public CommentDialog(Context context,FileNewDTO fileDTO) {
		super(context, R.style.dialog);
		curFileDTO = fileDTO;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void show() {
		// The layout is set and the views looked up on every call, so a second show() rebuilds the
		// views and fetches the comments again.
		setContentView(R.layout.comments_dialogview);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.alertupdialog_anim);
		setCanceledOnTouchOutside(true);
		// The empty-state footer has to exist before refreshFileComments, which attaches it when
		// there are no comments.
		setEmptyView();
		commentListView = (ListView) findViewById(R.id.comment_list);
		inputComment = (EditText) findViewById(R.id.addCommentEdit);
		addCommentBtn = (Button) findViewById(R.id.add_comment_btn);
		loading_view = (RelativeLayout) findViewById(R.id.loading_view);
		fileIcon = (ImageView) findViewById(R.id.file_style);
		fileNameTView = (TextView) findViewById(R.id.file_name);
		commentCountTView = (TextView) findViewById(R.id.comments_count);
		addCommentBtn.setOnClickListener(this);
		
		showFileInfo();
		adapter = new CommentAdapter();
		// Runs before setAdapter, so with an empty adapter the footer is added first. Older
		// platform versions reject addFooterView once an adapter is set.
		refreshFileComments();
		commentListView.setAdapter(adapter);
		// Starts the asynchronous fetch behind the loading view. onFinsh fills the list and shows
		// it again.
		getFileComments();
		inputComment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				
				Editable editable = inputComment.getText();
				int len = editable.length();

				// Example: pasting text that brings the total to 105 characters with the cursor at
				// the end keeps the first 100 and moves the cursor from 105 to 100. setText
				// re-enters this callback, but the new length equals inputMaxLen, so this branch
				// is not taken a second time.
				if (len > inputMaxLen) {
					Tools.toast(getContext(), getContext().getResources()
							.getString(R.string.comment_body_len_limit, inputMaxLen));
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, inputMaxLen);
					inputComment.setText(newStr);
					editable = inputComment.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		super.show();
	}

	/**
	 * Folders get a fixed folder icon. Files get an icon chosen from the type Tools.fileType
	 * derives from the file name.
	 */
	private void showFileInfo() {
		fileNameTView.setText(curFileDTO.getFileName());
		if(curFileDTO.isFolder()){
			fileIcon.setBackgroundResource(R.drawable.folder_icon48);
		}else {
			fileIcon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(getContext(), Tools.fileType(curFileDTO.getFileName())));
		}
	}

	private void getFileComments() {
		loading_view.setVisibility(View.VISIBLE);
		commentListView.setVisibility(View.INVISIBLE);
		FileTools.getFileComments(curFileDTO.getFileId(), this);
	}
			
	/**
	 * Shows the list, hides the loading view and writes the comment count. With zero comments the
	 * empty view is attached as a footer, and the footer-count check keeps it from being added
	 * twice. Otherwise the footer is removed and the adapter redrawn.
	 */
	private void refreshFileComments() {
		commentListView.setVisibility(View.VISIBLE);
		loading_view.setVisibility(View.INVISIBLE);
		commentCountTView.setText(adapter.getCount()+"");
		if (adapter.getCount() <= 0) {
			if (commentListView.getFooterViewsCount() == 0) {
				commentListView.addFooterView(empty_view);
			}
		} else {
			commentListView.removeFooterView(empty_view);
			adapter.notifyDataSetChanged();
		}
	}

	
	protected void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_comment_view,null);
		empty_content = (TextView)empty_view.findViewById(R.id.empty_content);
		empty_content.setText(R.string.no_comments);
	}
	/**
	 * Pattern is year-month-day, a comma, then 24-hour hours and minutes. A new SimpleDateFormat
	 * per call avoids sharing one, since that class is not thread-safe.
	 */
	public static String getStandardDate(Date date) {
		StringBuffer sb = new StringBuffer();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd,HH:mm");
		sb.append(df.format(date));
		return sb.toString();
	}
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getFileComments:
			CommentsDTO comments = (CommentsDTO)baseDTO;
			// Replacing the list reference rather than merging means the rows show exactly the
			// last fetch.
			adapter.list = comments.getComments();
			refreshFileComments();
			break;
		case addFileComment:
			// After an add, and likewise after a delete below, the whole list is fetched again, so
			// the rows and the count match the server.
			Tools.toast(getContext(), R.string.add_filecomment_success);
			getFileComments();
			break;
		case deleteFileComment:
			Tools.toast(getContext(), R.string.delete_filecomment_success);
			getFileComments();
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Both branches show the same toast, built from the error code in the response.
		switch (operation) {
		case getFileComments:
			Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			break;

		default:
			Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_comment_btn:
			String commentBody = inputComment.getText().toString();
			// Only the empty string is rejected, so whitespace-only text is sent. The box is
			// cleared as soon as the request starts, and the list updates when onFinsh reports the
			// add.
			if(!commentBody.equals("")){
				inputComment.setText("");
				FileTools.addFileComment(commentBody, null,curFileDTO, this);
			}else {
				Tools.toast(getContext(), R.string.comment_is_null);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Adapter over the last fetched comments. Recycled rows find their views through a
	 * CommentViewHolder stored as the row's tag.
	 */
	private class CommentAdapter extends BaseAdapter{
		List<CommentDTO> list = new ArrayList<CommentDTO>();
		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getView is only asked for positions below getCount, so the list is non-null here.
			final CommentDTO comment = list.get(position);
			CommentViewHolder cViewHolder = null;
			if(convertView == null){
				cViewHolder = new CommentViewHolder();
				convertView = inflater.inflate(R.layout.comment_list_item,null);
				cViewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
				cViewHolder.name = (TextView)convertView.findViewById(R.id.item_name);
				cViewHolder.commentContent = (TextView)convertView.findViewById(R.id.comment_content);
				cViewHolder.time = (TextView)convertView.findViewById(R.id.item_date);
				cViewHolder.delete = (TextView)convertView.findViewById(R.id.delete);
				convertView.setTag(cViewHolder);
			}else {
				cViewHolder = (CommentViewHolder) convertView.getTag();
			}
			if(cViewHolder != null){
				// Author name and avatar are loaded asynchronously by creator id into this row's
				// views.
				commentInfoLoader.asynLoadCommentInfo(cViewHolder.name, cViewHolder.icon, comment.getCreaterId());
				cViewHolder.commentContent.setText(comment.getCommentBody());
				cViewHolder.time.setText(CommentDialog.getStandardDate(comment.getCreateTime()));
				cViewHolder.delete.setText(R.string.delete);
				// A new listener is set on every bind, so a recycled row deletes the comment it
				// now shows and not the one it showed before.
				cViewHolder.delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UserDTO userDTO = UserPreferences.getUserDTO(UserPreferences.getEnterpriseId(),UserPreferences.getUserId());
						// A user of type 2 may delete any comment, and any user may delete their
						// own. A type 1 user tapping someone else's comment gets a toast, and
						// other types get no response.
						if(userDTO.getUserType() == 2||userDTO.getUserId() == comment.getCreaterId().longValue()){
							//delete 
							deleteFileComment(comment);
						}else if (userDTO.getUserType() == 1) {
							Tools.toast(getContext(), R.string.can_not_delete_other_comment);
						}
					}
				});
			}
			return convertView;
		}
		
	}
	private class CommentViewHolder{
		private ImageView icon;
		private TextView name;
		private TextView commentContent;
		private TextView time;
		private TextView delete;
	}
	/**
	 * Sends the delete request. onFinsh then shows a toast and fetches the list again.
	 */
	private void deleteFileComment(CommentDTO comment) {
		FileTools.deleteFileComment(comment, curFileDTO, this);
	}
}
