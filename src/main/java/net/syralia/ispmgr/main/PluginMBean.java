package net.syralia.ispmgr.main;

/**
 * The management interface of the plug-in, through which the server
 * starts and stops it.
 */
public interface PluginMBean {
	public void start();

	public void stop();
}
