/*
 * Starts the stub with its sp.pw option set to anotherPassword and installs with the default
 * answers. The test expects the login reply Result=7 and the agent process gone within 30 s. The
 * teardown runs shutdown and destroys the stub.
 */
package ext;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Test;

/** A login that the server refuses for a wrong password stops the agent. */
public class RefusedLoginIT {

	static final AgentHome home = new AgentHome();

	@AfterClass
	public static void stop() throws Exception {
		home.launcher("shutdown");
		home.stub.destroy();
	}

	@Test
	public void aWrongPasswordStopsTheAgent() throws Exception {
		home.startStub("--sp.pw=anotherPassword");
		home.install(home.defaultAnswers());
		home.launcher("startup");
		AgentHome.await(30000, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return AgentHome.pids("-DMCSAgent").isEmpty();
			}
		});
		assertTrue(home.ctl("/ctl/log").contains("> res_regist\tResult=7"));
		assertTrue(AgentHome.pids("-DMCSAgent").isEmpty());
		assertTrue(home.launcher("status").contains("==> Agent Stopped."));
	}
}
