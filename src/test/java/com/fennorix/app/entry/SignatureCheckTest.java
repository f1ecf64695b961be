/*
 * Tests of Entry's signing-certificate check. startSignedWith puts one certificate on the package
 * info through the shadow package manager, starts Entry and waits for signatureValid to leave
 * null. The tests then check the result. With AntiCheatAddin.killOnMismatch set, they also check
 * that a mismatch finishes the activity and kills the process.
 */
package com.fennorix.app.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Process;

import com.fennorix.app.addin.anticheat.AntiCheatAddin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckTest {

	@After
	public void tearDown() {
		// killOnMismatch is static, so it is reset after each test to keep a kill from spilling
		// into later tests.
		AntiCheatAddin.killOnMismatch = false;
	}

	/** Signs the app with the certificate, starts Entry and waits for the check's result. */
	private Entry startSignedWith(String certificate) throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.fennorix.game").signatures = new Signature[] { new Signature(certificate) };
		final Entry entry = Robolectric.buildActivity(Entry.class).setup().get();
		// The result is awaited by polling up to 100 times at 50 ms, about 5 seconds in all.
		for (int i = 0; i < 100 && entry.signatureValid == null; i++) {
			Thread.sleep(50);
		}
		// The extra pause gives steps that follow the result, such as finishing and killing, time
		// to happen before the asserts run.
		Thread.sleep(100);
		return entry;
	}

	@Test
	public void theConfiguredCertificateIsValid() throws Exception {
		final Entry entry = startSignedWith("308200000000");
		assertEquals(Boolean.TRUE, entry.signatureValid);
		assertFalse(entry.isFinishing());
	}

	@Test
	public void anotherCertificateIsInvalidAndOnlyEndsTheGameWhenKillOnMismatchIsSet() throws Exception {
		Entry entry = startSignedWith("30820001");
		assertEquals(Boolean.FALSE, entry.signatureValid);
		assertFalse(entry.isFinishing());

		AntiCheatAddin.killOnMismatch = true;
		entry = startSignedWith("30820001");
		assertEquals(Boolean.FALSE, entry.signatureValid);
		assertTrue(entry.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
