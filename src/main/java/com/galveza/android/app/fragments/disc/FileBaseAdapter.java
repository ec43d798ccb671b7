/*
 * Adapter for an expandable file list in which each group row shows one FileNewDTO, either a
 * folder or a file, and its child is a bottom SelectMenuBar with download, remind, share and more
 * entries. getGroupView reuses rows through FileViewHolder, fills in name, date and size, and
 * loads a thumbnail asynchronously through Universal Image Loader or falls back to a file-type
 * icon. Row background follows the selection state read from getItemMap. Many hooks here do
 * nothing or return null or false, so behaviour comes from what a subclass overrides: getInflater
 * needs getCurActivity to return a live Activity, and getGroupView needs getItemMap to return a
 * non-null map.
 */
package com.galveza.android.app.fragments.disc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.welberen.m.welberen.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.DiscExpandAdapter;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.server.ResourceServer;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.SeletedItemMap;

/**
 * 文件列表适配器
 *
 */
public class FileBaseAdapter extends DiscExpandAdapter<FileNewDTO, SelectMenuBar>
        implements MenuBar.OnMenuClickListener, SelectMenuBar.OnMenuSelectedChange, View.OnClickListener {


    /**
     * Shared loader singleton; every thumbnail request in getGroupView goes through it.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Passed unchanged to each displayImage call in getGroupView.
     */
    protected DisplayImageOptions options;
    protected String curItemGuid;

    public FileBaseAdapter() {

    }

    /**
     * Builds a new inflater from getCurActivity on each call, so that method must return an
     * Activity before any row is created.
     */
    protected LayoutInflater getInflater() {
        return LayoutInflater.from(getCurActivity());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A fresh layout is inflated on every call and convertView is ignored, so child menus are
        // rebuilt each time a group is expanded.
        View view = getInflater().inflate(R.layout.expandable_item, null);
        SelectMenuBar childMenu = (SelectMenuBar) getExpandableView(view, groupPosition);
        // The group position is stored as the menu's tag so the listeners registered next can map
        // a menu event back to its file.
        childMenu.setTag(Integer.valueOf(groupPosition));
        childMenu.setOnMenuClickListener(this);
        childMenu.setOnMenuSelected(this);
        return view;
    }
    
    /**
     * Rebuilds the four indicators in a fixed order: download at index 0, remind at 1, share at 2
     * and more at 3. setMenuStaState reads children 0 and 1 by index, so reordering these calls
     * breaks it. The method returns the menu bar itself, not the parent passed in.
     */
    public View getExpandableView(View parent, int groupPosition){
        SelectMenuBar bottomSelectMenuBar = (SelectMenuBar) parent.findViewById(R.id.expandable);
        // Clearing first keeps exactly four indicators even if the same parent is passed in again.
        bottomSelectMenuBar.removeAllViews();
        bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), R.layout.indicator,
                    R.drawable.download, R.string.download).getView());
            bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), R.layout.indicator,
                    R.drawable.attention, R.string.remind).getView());
            bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), R.layout.indicator,
                    R.drawable.link_icon48, R.string.share).getView());
            bottomSelectMenuBar.addView(new IconIndicator(parent.getContext(), R.layout.indicator,
                    R.drawable.file_expand_more, R.string.more).getView());
        setMenuStaState(bottomSelectMenuBar, (FileNewDTO) getGroup(groupPosition));
        return bottomSelectMenuBar;
    }
    
    /**设置菜单状态*/
    protected void setMenuStaState(SelectMenuBar bottomSelectMenuBar, FileNewDTO entFileDTO){
        ImageView downView = (ImageView) bottomSelectMenuBar.getChildAt(0).findViewById(R.id.icon);//下载视图
        TextView downTxt= (TextView) bottomSelectMenuBar.getChildAt(0).findViewById(R.id.text);//下载文字
        
        ImageView remindView = (ImageView) bottomSelectMenuBar.getChildAt(1).findViewById(R.id.icon);//提醒视图
        TextView remindTxt= (TextView) bottomSelectMenuBar.getChildAt(1).findViewById(R.id.text);//提醒文字
        
        if(entFileDTO.getRemind()){
            remindTxt.setText(R.string.cancel_remind);
        }else{
            remindView.setImageResource(R.drawable.attention);
            remindTxt.setText(R.string.remind);
        }
        // Folders return here, so their download indicator keeps the icon and label it was created
        // with.
        if(entFileDTO.isFolder()) return;

        // With the base isExistFile this branch is never taken, and the label is always the plain
        // download text.
        if(isExistFile(entFileDTO.getFileGuid())){
            downTxt.setText(R.string.downloaded);
        }else{
            downView.setImageResource(R.drawable.download);
            downTxt.setText(R.string.download);
        }

    }
    
    /**判断文件是否存在*/
    protected boolean isExistFile(String guid){
        
        return false;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Uses the holder pattern, so a recycled row still carries the previous item's state. That is
     * why each visibility and background is set in both branches below.
     */
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        FileViewHolder fileHolder;

        // On first use the layout is inflated and its views are cached in a holder kept as the
        // row's tag; later calls get the holder back from the tag.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.enterprisedisc_files_item, null);
            fileHolder = new FileViewHolder();
            findFileItemElement(fileHolder, convertView);
            convertView.setTag(fileHolder);
        } else {
            fileHolder = (FileViewHolder) convertView.getTag();
        }
        Object object = getGroup(groupPosition);
        // A group that is not a FileNewDTO skips content binding but still runs the checkbox,
        // expand-button and background steps below.
        if (object instanceof FileNewDTO) {
            FileNewDTO entFileDTO = (FileNewDTO) object;

            if (entFileDTO.isFolder()) {
                fileHolder.dateSizeLayout.setVisibility(View.GONE);
                fileHolder.icon.setBackgroundResource(R.drawable.folder_icon48);
                fileHolder.favorite.setVisibility(View.GONE);
                // The folder name goes through translateRootFolderName, which may rename the DTO
                // itself before it is shown.
                translateRootFolderName(fileHolder, entFileDTO);
                // Null marks the last bound row as a folder; clearing the icon's keyed tag makes a
                // pending image for this row be dropped.
                curItemGuid = null;
                fileHolder.icon.setTag(R.id.icon, null);

            } else {
                fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
                fileHolder.name.setText(entFileDTO.getFileName());

                // The date text ends with a comma so the size, shown in the same date-size layout,
                // reads after it.
                fileHolder.date.setText(DateUtil.dateFormart(entFileDTO
                        .getUpdateTime()) + ",");
                // The raw byte count is formatted with the unit given as Bytes.
                fileHolder.size.setText(FileUtil.byteToMG(entFileDTO
                        .getFileSize(), FileUtil.FileUnit.Bytes));
                // A single field on the adapter, overwritten by every row bound. The callbacks
                // compare the icon's keyed tag with the guid this row requested instead.
                curItemGuid = entFileDTO.getFileGuid();
                final String itemGuid = entFileDTO.getFileGuid();
                fileHolder.icon.setTag(R.id.icon, itemGuid);

                // A thumbnail is requested only when getThumb is non-null and non-empty; otherwise
                // the icon is chosen from the file name's type.
                if (entFileDTO.getThumb() != null && entFileDTO.getThumb().length() != 0) {
                    // The icon is a ViewGroup, so both overrides draw into its background instead
                    // of an image. Example: a row is bound for guid A and then recycled for guid B
                    // before A's image arrives; the keyed tag now holds B, so A's image is
                    // dropped.
                    ViewAware viewAware = new ViewAware(fileHolder.icon, false) {
                        @Override
                        protected void setImageDrawableInto(Drawable drawable, View view) {
                            if (itemGuid != null && itemGuid.equals(view.getTag(R.id.icon)))
                                view.setBackgroundDrawable(drawable);
                        }

                        @Override
                        protected void setImageBitmapInto(Bitmap bitmap, View view) {
                            if (itemGuid != null && itemGuid.equals(view.getTag(R.id.icon)))
                                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    };

                    // The thumb value is appended as-is to the resource server's address to form
                    // the request URL.
                    imageLoader.displayImage(new ResourceServer(ServiceURL.getServiceURL()).getServerAddress() + entFileDTO.getThumb(), viewAware, options);

                } else {
                    fileHolder.icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(getCurActivity(), Tools.fileType(entFileDTO.getFileName())));
                }
                // The favorite marker is shown only for files that isExistFile reports as present.
                if(isExistFile(entFileDTO.getFileGuid())){
                    fileHolder.favorite.setVisibility(View.VISIBLE);
                }else{
                    fileHolder.favorite.setVisibility(View.GONE);
                }
            }
        }
        // Both hooks run for every row, folder or file, after its content is bound.
        isItemShowCheckBox(fileHolder,groupPosition);
        chooseCheckBox(fileHolder, isExpanded, groupPosition);

        // The expand button carries its group position so the shared click listener can tell rows
        // apart.
        fileHolder.right_expand.setTag(Integer.valueOf(groupPosition));
        fileHolder.right_expand.setOnClickListener(this);
        
        // The background is set in both cases so a recycled row never keeps another row's
        // selection highlight.
        if (getItemMap().getSeleted(groupPosition))
            convertView
                    .setBackgroundResource(R.drawable.colleague_box_selected_click);
        else
            convertView.setBackgroundResource(R.drawable.colleague_box);

        return convertView;
    }
    

    /**
     * getGroupView calls getSeleted on this for every row, so a subclass has to return a real map.
     */
    protected SeletedItemMap getItemMap() {

        return null;
    }

    protected void chooseCheckBox(FileViewHolder fileHolder, boolean isExpanded,int groupPosition) {

    }

    protected void setCollapsGroup(int groupPosition) {

    }

    protected void isItemShowCheckBox(FileViewHolder fileHolder,int groupPosition) {

    }

    /**
     * Looks up the row's views once per inflated layout. The icon is held as a ViewGroup because
     * thumbnails and type icons are set as its background.
     */
    protected void findFileItemElement(FileViewHolder fileHolder, View convertView) {
        fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
        fileHolder.name = (TextView) convertView.findViewById(R.id.item_name);
        fileHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        fileHolder.date = (TextView) convertView.findViewById(R.id.item_date);
        fileHolder.size = (TextView) convertView.findViewById(R.id.item_size);
        fileHolder.dateSizeLayout = (LinearLayout) convertView.findViewById(R.id.file_item_datesize_layout);
        fileHolder.favorite = (ImageView) convertView.findViewById(R.id.favorite);
        fileHolder.right_expand = convertView.findViewById(R.id.right_expand);
    }

    /**
     * The alias is written back into the DTO, so later reads of getFileName see the translated
     * name.
     */
    protected void translateRootFolderName(FileViewHolder fileHolder, FileNewDTO entFileDTO) {
        entFileDTO.setFileName(getRootNameAlias(entFileDTO.getFileName(), entFileDTO.isSysFolder()));
        fileHolder.name.setText(entFileDTO.getFileName());
    }

    /**
     * Returns the name unchanged and ignores isSys; translateRootFolderName and jumpToLocation
     * both depend on what an override returns here.
     */
    protected String getRootNameAlias(String realname,boolean isSys) {
        String alias = realname;
        return alias;
    }

    @Override
    public void onMenuClick(int menuIndex, View childView) {

    }

    @Override
    public void onMenuSelectedChange(int position, View group) {

    }

    /**
     * Caches one row's views so getGroupView avoids repeated findViewById calls on reused rows.
     */
    public class FileViewHolder {
        protected ViewGroup icon;
        protected TextView name;
        protected CheckBox checkBox;
        protected TextView date;
        protected TextView size;
        protected ImageView favorite;
        protected LinearLayout dateSizeLayout;
        protected View right_expand;
    }


    /**
     * getInflater is built on this, so a subclass must return a live Activity.
     */
    public Activity getCurActivity() {
        return null;
    }
    
    /**在此方法中实现按钮的点击事件的监听*/
    @Override
    public void onClick(View v) {
        
    }
    
    /**在此处理item点击的事件页*/
    public void setItemCheckedChangeListener(){
        
    }
    
}
