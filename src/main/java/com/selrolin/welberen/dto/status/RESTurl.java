/*
 * Combines the constants of twenty-one url interfaces into one type through interface inheritance,
 * and adds shared request parameter names and two URL prefixes. Any code that implements or
 * references RESTurl reaches every inherited constant through a single name. Several field names
 * differ from their values; for example, userId holds "userid" and UserTokenkey holds "UT". Both
 * prefixes end with a slash.
 */
package com.selrolin.welberen.dto.status;

import com.selrolin.welberen.dto.status.url.AdminUrl;
import com.selrolin.welberen.dto.status.url.ConferenceUrl;
import com.selrolin.welberen.dto.status.url.DownloadUrl;
import com.selrolin.welberen.dto.status.url.EntDiskUrl;
import com.selrolin.welberen.dto.status.url.EntLinkUrl;
import com.selrolin.welberen.dto.status.url.EnterpriseUrl;
import com.selrolin.welberen.dto.status.url.FileUploadUrl;
import com.selrolin.welberen.dto.status.url.FileUrl;
import com.selrolin.welberen.dto.status.url.LogUrl;
import com.selrolin.welberen.dto.status.url.LoginUrl;
import com.selrolin.welberen.dto.status.url.MailUrl;
import com.selrolin.welberen.dto.status.url.MessageUrl;
import com.selrolin.welberen.dto.status.url.OrderUrl;
import com.selrolin.welberen.dto.status.url.PermissionUrl;
import com.selrolin.welberen.dto.status.url.PersonalDiskUrl;
import com.selrolin.welberen.dto.status.url.RecycleUrl;
import com.selrolin.welberen.dto.status.url.SyncUrl;
import com.selrolin.welberen.dto.status.url.UserUrl;
import com.selrolin.welberen.dto.status.url.UsualContactUrl;
import com.selrolin.welberen.dto.status.url.ValidationCodeUrl;
import com.selrolin.welberen.dto.status.url.ViewUrl;

/**
 * If two of these parent interfaces declare a field with the same name, referring to that field
 * through RESTurl is ambiguous and will not compile.
 */
public interface RESTurl
    extends LoginUrl , UserUrl , EnterpriseUrl , EntDiskUrl , PermissionUrl , OrderUrl , AdminUrl ,
    MessageUrl , PersonalDiskUrl , EntLinkUrl , ConferenceUrl , UsualContactUrl , MailUrl , LogUrl ,
    ValidationCodeUrl , FileUploadUrl , DownloadUrl , FileUrl , ViewUrl , SyncUrl ,RecycleUrl{
  /**
   * These fields are implicitly public static final, so each string literal is a compile-time
   * constant that is inlined into the code that uses it.
   */
  String code = "code";
  String postJsonData = "postJsonData";
  String userId = "userid";
  String deptId = "deptid";
  String linkId = "linkid";
  String roleId = "roleid";
  String to = "to";
  String file = "file";
  String skip = "skip";
  String max = "max";
  String fileId = "fileid";
  String syncId = "syncid";
  String commentId = "commentid";
  String labelId = "labelid";
  String memc = "memc";
  String key = "key";
  String type = "type";
  String UserTokenkey = "UT";
  String param = "param";
  /**
   * 公开资源URL前缀标识属性
   */
  String RES_URL_PREFIX = "res/";

  /**
   * 下载URL前缀标识属性
   */
  String DL_URL_PREFIX = "onlinedisk/";
}
