/*
 * Checks the task queue's order, removal and running-task lookup with one blocking first task:
 * task a holds the worker on a latch while b, c and d are queued and c is removed, then the latch
 * is released. The done list records the run order, and allDone counts the three runs expected.
 */
package com.galveza.task.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galveza.task.BaseTask;
import com.galveza.task.Task;
import com.galveza.task.executeable.TaskExecuteable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The transfer queue (BackgroundUpoadService's SingleThreadTaskService and its TaskContainer):
 * each queued task runs once, in the order added; a task taken off the queue does not run; the
 * running task stays findable by id.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleThreadTaskServiceTest {

	@Test
	public void tasksRunOnceInOrderAndRemovedOnesNot() throws Exception {
		// Written on the worker thread and read on the test thread, hence a thread-safe list.
		final List<Task> done = new CopyOnWriteArrayList<Task>();
		final CountDownLatch firstStarted = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch allDone = new CountDownLatch(3);
		TaskExecuteable executeable = new TaskExecuteable() {
			public void executeTask(Task task) {
				// Only the first run sees an empty list, so only a blocks; later tasks run
				// straight through.
				if (done.isEmpty()) {
					firstStarted.countDown();
					await(release);
				}
				done.add(task);
				allDone.countDown();
			}
		};
		SingleThreadTaskService service = new SingleThreadTaskService();
		Task a = new BaseTask("a", executeable) {
		};
		Task b = new BaseTask("b", executeable) {
		};
		Task c = new BaseTask("c", executeable) {
		};
		Task d = new BaseTask("d", executeable) {
		};
		service.addTask(a);
		// Waits until a is running before queueing the rest, so a is the running task and b, c, d
		// are the waiting ones.
		assertTrue(firstStarted.await(5, TimeUnit.SECONDS));
		service.addTask(b);
		service.addTask(c);
		service.addTask(d);
		assertSame(a, service.getContainer().getTask(a.getTaskId()));
		// The running task is found by id though it is no longer among the waiting ids.
		assertEquals(Arrays.asList(b.getTaskId(), c.getTaskId(), d.getTaskId()), service.getContainer().getAllTaskId());
		service.getContainer().removeTask(c.getTaskId());
		release.countDown();

		assertTrue(allDone.await(5, TimeUnit.SECONDS));
		// allDone counts down inside executeTask, before the worker clears its running task, so
		// the sleep gives it time before that is checked.
		Thread.sleep(100);
		assertEquals(Arrays.asList(a, b, d), done);
		assertNull(service.getContainer().getRuningTask());
		service.terminat();
	}

	/**
	 * Turns the checked InterruptedException into a test failure so the anonymous executeTask
	 * needs no throws clause.
	 */
	private static void await(CountDownLatch latch) {
		try {
			latch.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
