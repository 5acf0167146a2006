/*
 * JMX plugin whose constructor only passes the class name to JmxPlugin.
 */
package net.syralia.ispmgr.main;

import net.syralia.dp.apicomp.JmxPlugin;

public class Plugin extends JmxPlugin 
						implements PluginMBean {

	public Plugin(String className) {
		super(className);
	}
}
