/*
 * Two queues, one enterprise and one personal, share the same source for both request inputs. Each
 * overridden method calls ParamTool or ServiceURL every time it is asked, rather than keeping a
 * value from construction.
 */
package com.galveza.android.app.upload;

import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.tool.ParamTool;

/**
 * 应用的文件上传：企业网盘、个人网盘两个上传队列，参数取当前登录用户，地址取当前服务地址
 */
public class WelberenFileUploadC extends AbsWelberenFileUpload {

	public WelberenFileUploadC() {
		super(new EntFileUpload() {
			@Override
			BaseParam getBaseParam() {
				return ParamTool.getBaseParam();
			}

			@Override
			String getUrl() {
				return ServiceURL.getServiceURL();
			}
		}, new PersonalFileUpload() {
			@Override
			BaseParam getBaseParam() {
				return ParamTool.getBaseParam();
			}

			@Override
			String getUrl() {
				return ServiceURL.getServiceURL();
			}
		});
	}
}
