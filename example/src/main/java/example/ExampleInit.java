/*
 * Start-up hook whose init prints the staticResUrl setting from the shared configuration to
 * standard output.
 */
package example;

import com.lc.gcloud.framework.interf.GCloudInitInterface;
import com.lc.gcloud.framework.util.GCloudConfig;

/**
 * The example's start-up class, named by framework.initClass.
 */
public class ExampleInit implements GCloudInitInterface {

	public void init() {
		System.out.println("ExampleInit: staticResUrl=" + GCloudConfig.getInstance().getString("staticResUrl"));
	}
}
