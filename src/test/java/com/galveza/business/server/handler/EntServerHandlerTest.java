package com.galveza.business.server.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.galveza.android.testing.ServerTest;
import com.galveza.business.moudle.DiskSizeDTO;
import com.galveza.business.server.handler.BaseServerHandler.OnResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * A handler call as the screens make it: the async server finds the blocking method by name (here
 * with primitive long ids), runs it off the UI thread and hands the result to the UI thread; an
 * unreachable server gives a DTO carrying the error, not null.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntServerHandlerTest {

	@Test
	public void unreachableServerGivesErrorDTOOnTheUIThread() throws Exception {
		final AtomicReference<DiskSizeDTO> result = new AtomicReference<DiskSizeDTO>();
		final AtomicReference<Thread> thread = new AtomicReference<Thread>();
		new EntServerHandler("http://127.0.0.1:1").getDiskSize("token", 1L, 2L, new OnResponse<DiskSizeDTO>() {
			public void response(DiskSizeDTO dto) {
				thread.set(Thread.currentThread());
				result.set(dto);
			}
		});
		ServerTest.waitFor("the disk size reply", new Callable<Boolean>() {
			public Boolean call() {
				return thread.get() != null;
			}
		});
		assertSame(Looper.getMainLooper().getThread(), thread.get());
		assertEquals("connetFail", result.get().getError());
	}
}
