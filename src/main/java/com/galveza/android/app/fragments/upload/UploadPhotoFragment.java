/*
 * Empty BaseFragment subclass that adds no members of its own.
 */
package com.galveza.android.app.fragments.upload;

import com.galveza.android.app.fragments.BaseFragment;

public class UploadPhotoFragment extends BaseFragment {

}
