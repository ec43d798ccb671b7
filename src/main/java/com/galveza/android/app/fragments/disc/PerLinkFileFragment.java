/*
 * Link-file page of the personal disc. It specializes LinkFileFragment with a fixed title, index
 * 4, share type 2 and a root-name alias lookup. jumpToLocation turns a folder chain into a route
 * that starts at the private root, stores it in SaveRouteData and switches the parent pager to
 * page 1. openLinkFolder has an empty body here.
 */
package com.galveza.android.app.fragments.disc;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.tools.NameAlias;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 这个是 个人寻归档 链接文件
 */
public class PerLinkFileFragment extends LinkFileFragment {

    private static final String TAG = "LinkFileFragment";

    @Override
    protected void setTitle(int strId) {
        // The passed string id is ignored; the title is always self_files.
        super.setTitle(R.string.self_files);
    }

    @Override
    protected int getIndex() {
        return 4;
    }

    @Override
    protected String getRootNameAlias(String realname,boolean isSys) {
        String alias = realname;
        // A result of -1 from getAlias means no alias, and the real name is kept. Any other value
        // is used as a string resource for the shown name. isSys is not used.
        if(NameAlias.getAlias(realname) != -1){
            alias = getString(NameAlias.getAlias(realname));
        }

        return alias;
    }

    @Override
    protected int getShareType() {
        return 2;
    }

    protected void openLinkFolder(FileNewDTO folderDTO) {
    }

    @Override
    protected void jumpToLocation(BaseDTO baseDTO){
        try {
            ArrayList<RouteEntity> entities = new ArrayList<RouteEntity>();
            if(baseDTO != null){
                FilesDTO folders = (FilesDTO)baseDTO;
                // Only the last folder in the list gets the alias. For files [B, A], entities
                // become [B, A', root], and after the reverse the route reads root, A', B.
                for(int i = 0;i < folders.getFiles().size();i++){
                    FileNewDTO entFolderDTO = (FileNewDTO) folders.getFiles().get(i);
                    String name = entFolderDTO.getFileName();
                    if(i == folders.getFiles().size()-1){
                        name = getRootNameAlias(name,entFolderDTO.isSysFolder());
                        // The alias is also written back into the DTO, so the entity's object
                        // shows the same name.
                        entFolderDTO.setFileName(name);
                    }
                    RouteEntity routeEntity = new RouteEntity(name,entFolderDTO);
                    entities.add(routeEntity);
                }
            }
            // The private root is added even when baseDTO is null, so the route always has at
            // least that one entry.
            RouteEntity routeEntity = new RouteEntity(getString(R.string.self_files),
                    WelberenTools.getPrivateRootFolderDTO(this.getContext()));
            entities.add(routeEntity);
            Collections.reverse(entities);
            // put replaces any route stored earlier under this key.
            SaveRouteData.getInstance().getMap().put("personal_main_data_list", entities);
            android.support.v4.view.ViewPager viewPager = getParent().getViewPager();
            if(viewPager != null){
                // isJumpTo is used once: it is cleared and passed on through setJump(true) before
                // the page switch.
                if(isJumpTo){
                    isJumpTo = false;
                    setJump(true);
                }
                viewPager.setCurrentItem(1);
            }
        } catch (Exception e) {
            // Any failure in the cast or the route building is only logged, and the page stays
            // where it is.
            Log.i(TAG, e.getMessage());
        }
    }

}
