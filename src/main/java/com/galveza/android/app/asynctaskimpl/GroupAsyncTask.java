/*
 * Runs one group-related server call off the main thread and reports the outcome to a listener.
 * The Operation fixed at construction picks which GroupServer method doInBackground calls, each
 * with the current token from UserPreferences and the first execute argument, except that a
 * parameter set through setReqParam takes its place for the search, unjoined-list and
 * join-application calls. Most results are unwrapped by parseBaseDTO before onPostExecute routes
 * them to onFinsh or onError according to Tools.dtoNotErrorNew.
 */
package com.galveza.android.app.asynctaskimpl;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.business.moudle.MemberApplyParam;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.impl.GroupServer;
import com.galveza.status.constant.Operation;

public class GroupAsyncTask
  extends BaseAsyncTask<BaseParam, Void, BaseDTO>
{
  private AsyncTaskListener listener;
  private BaseParam param;
  private Operation operation;
  private GroupServer groupServer;

  public GroupAsyncTask(AsyncTaskListener listener, Operation operation)
  {
    this.listener = listener;
    this.operation = operation;
    this.groupServer = WelberenBusinessFactory.create().createGroupServer();
  }

  /**
   * Returns this so the call can be chained before execute; the stored value overrides params[0]
   * only in the getSearchGroupList, getUnJoinGroupList and applyForJoinGroup branches.
   */
  public GroupAsyncTask setReqParam(BaseParam param)
  {
    this.param = param;
    return this;
  }

  /**
   * Runs on the background thread; an operation with no matching case leaves res null.
   */
  protected BaseDTO doInBackground(BaseParam[] params)
  {
    BaseDTO res = null;
    switch (this.operation) {
    case getAllGroupList:
      res = this.groupServer.getAllGroupList(UserPreferences.getToken(), params [0]);
      res = parseBaseDTO(res);
      break;
    case getJoinGroupList:
      res = this.groupServer.getJoinGroupList(UserPreferences.getToken(), params[0]);
      res = parseBaseDTO(res);
      break;
    // Search and unjoined-list requests share getUnJoinGroupList and differ only in the parameters
    // supplied.
    case getSearchGroupList:
    case getUnJoinGroupList:
      if (this.param != null)
        res = this.groupServer.getUnJoinGroupList(UserPreferences.getToken(), this.param);
      else {
        res = this.groupServer.getUnJoinGroupList(UserPreferences.getToken(), params[0]);
      }
      res = parseBaseDTO(res);
      break;
    case createGroup:
      res = this.groupServer.createGroup(UserPreferences.getToken(), params[0]);
      res = parseBaseDTO(res);
      break;
    case getGroupInfo:
      res = this.groupServer.getGroupInfo(UserPreferences.getToken(), params[0]);
      res = parseBaseDTO(res);
      break;
    case updateGroupInfo:
      res = this.groupServer.updateGroupInfo(UserPreferences.getToken(), params[0]);
      res = parseBaseDTO(res);
      break;
    // Deletion, join and invitation processing, member removal and quit results are returned as
    // received, without parseBaseDTO unwrapping.
    case deleteGroup:
      res = this.groupServer.deleteGroup(UserPreferences.getToken(), params[0]);
      break;
    case addGroupMembers:
      res = this.groupServer.addGroupMembers(UserPreferences.getToken(), params[0]);
      res = parseBaseDTO(res);
      break;
    case getGroupMembers:
      res = this.groupServer.getGroupMembers(UserPreferences.getToken(), params[0]);
      res = parseBaseDTO(res);
      break;
    case modifyGroupMember:
      res = this.groupServer.modifyGroupMember(UserPreferences.getToken(), params[0]);
      res = parseBaseDTO(res);
      break;
    case applyForJoinGroup:
      MemberApplyParam paramApply = null;
      if (this.param != null) {
        res = this.groupServer.applyForJoinGroup(UserPreferences.getToken(), this.param);
        paramApply = (MemberApplyParam)this.param.getData();
      }
      else {
        res = this.groupServer.applyForJoinGroup(UserPreferences.getToken(), params[0]);
        paramApply = (MemberApplyParam)params[0].getData();
      }
      // The payload is replaced by the group id from the MemberApplyParam, so the listener learns
      // which group was applied to instead of getting the server data.
      Long groupId = paramApply.getGroupId();
      res.setData(groupId);
      break;
    case agreeJoinGroup:
    case rejectJoinGroup:
      res = this.groupServer.processingByJoinGroup(UserPreferences.getToken(), params[0]);
      break;
    case deleteGroupMember:
      res = this.groupServer.deleteGroupMember(UserPreferences.getToken(), params[0]);
      break;
    case quitGroup:
      res = this.groupServer.quitGroup(UserPreferences.getToken(), params[0]);
      break;
    case agreeInviteGroup:
    case rejectInviteGroup:
      res = this.groupServer.processingByInviteGroup(UserPreferences.getToken(), params[0]);
      break;
    }

    return res;
  }

  protected void onPostExecute(BaseDTO res)
  {
    super.onPostExecute(res);
    switch (this.operation) {
    default:
      break;
    }
    // Runs on the main thread; the listener gets exactly one call, onFinsh only when
    // Tools.dtoNotErrorNew accepts the result.
    if (Tools.dtoNotErrorNew(res))
    {
      this.listener.onFinsh(res, this.operation);
    }
    else {
      this.listener.onError(res, this.operation);
    }
  }
}
