package net.syralia.ispmgr.install;

/**
 * Installs what a module needs in the server before it is used.
 */
public interface Installer {
	/**
	 * Implementations may run more than once; PluginTest runs ISPModuleInstaller twice and expects
	 * no failure.
	 */
	public void install();
}
