/*
 * Runs a list of task ids in order through the subclass's executeTaskById, either on the calling
 * thread or on a new thread named "FlowThread". A task that fails is retried every 10 seconds
 * until it succeeds, unless oneFailNext is true, in which case the flow moves on after one try.
 * Setting flag to false stops the retries. All tasks share one FlowTaskResult, which goes to the
 * optional FlowFinish callback at the end.
 */
package com.galveza.android.flow;

import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.util.Log;

public abstract class ServiceFlow {

	static final String TAG = "ServviceFlow";
	/**
	 * 10000 ms between retries.
	 */
	protected static final int action_retry = 1000 * 10;
	/**
	 * 290000 ms, which is 4 minutes 50 seconds.
	 */
	protected static final long CHECKTIME = 290000L;
	
	protected long loginTime = System.currentTimeMillis();
	/**
	 * Starts equal to loginTime, so the first upload check waits CHECKTIME counted from
	 * construction.
	 */
	protected long lastuploaduserTime = loginTime;
	
	protected LoginInfoDTO randomstr;
	
	protected volatile boolean flag = true; 
	
	public synchronized LoginInfoDTO getRandomstr() {
		return randomstr;
	}
	public synchronized void setRandomstr(LoginInfoDTO randomstr) {
		this.randomstr = randomstr;
	}
	
	public final void startFlowByThread(final int[] taskQueue,final boolean oneFailNext){
		startFlowByThread(taskQueue, oneFailNext,null);
	}
	
	public final void startFlowByThread(final int[] taskQueue,final boolean oneFailNext,final FlowFinish finish){
		Log.i(TAG, "startFlowByThread");
		new Thread(new Runnable() {
			@Override
			public void run() {
				startFlow(taskQueue, oneFailNext,finish);
			}
		},"FlowThread").start();
	}
	
	public final void startFlow(final int[] taskQueue,final boolean oneFailNext){
		startFlow(taskQueue, oneFailNext,null);
	}
	
	public final void startFlow(final int[] taskQueue,final boolean oneFailNext,final FlowFinish finish){
		Log.i(TAG, "startFlow " +
				"taskQueue:"+taskQueue +
				" oneFailNext:"+oneFailNext +
				" finish:"+finish);
		start(taskQueue, oneFailNext, finish);
	}
	
	
	private final void start(final int[] taskQueue,final boolean oneFailNext,final FlowFinish finish){
		FlowTaskResult result = new FlowTaskResult();
		for (int taskId : taskQueue) {
			boolean execute = false;
			// When flag is false this loop never runs, so each remaining task is skipped without
			// being executed, and finish is still called.
			while(flag){
				long actionTime = System.currentTimeMillis();
				execute = executeTaskById(taskId,result);
				Log.e(TAG, "end executeTaskById " +
						taskId +
						" time:" + (System.currentTimeMillis() - actionTime) +
						" result:" + execute);
				if (oneFailNext || execute) {
					break;
				}else {
					sleepThread();
				}
			}
		}
		if(finish != null){
			Log.i(TAG, "flowFinish ...");
			finish.flowFinish(result);
		}
		
	}
	
	public boolean isReLogin() {
		// 28700 seconds after loginTime, which is 7 hours 58 minutes 20 seconds.
		return (System.currentTimeMillis() - loginTime) > (28700 * 1000L);
	}
	public boolean isUpLoadUserStatus() {
		return (System.currentTimeMillis() - lastuploaduserTime) > CHECKTIME;
	}
	
	
	/**
	 * 任务失败后等待一段时间再重试
	 */
	protected void sleepThread() {
		try {
			Log.w(TAG, "sleepThread time:" + action_retry);
			// An interrupt is only logged, and the caller's retry loop goes on.
			Thread.sleep(action_retry);
		} catch (InterruptedException e) {
			Log.e(TAG, "",e);
		}
	}
	
	protected abstract boolean executeTaskById(int taskId, FlowTaskResult result);
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
