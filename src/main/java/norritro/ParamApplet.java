/*
 * Base applet that looks up typed configuration values in a fixed order. It checks the applet
 * parameter first, treating blank as absent, and then Settings. Integers try a Resources default
 * before falling back to the caller's value. Painting fills the background through WindowUtil.
 */
package norritro;

import norritro.ui.WindowUtil;
import norritro.resources.Resources;
import norritro.resources.Settings;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Graphics;

public class ParamApplet extends Applet {
	
	public int getIntParam(String paramName, int fallbackValue) {
		String param = getParameter(paramName);
		if(isNonBlank(param)) {
			try {
				// A non-numeric parameter does not return the fallback; the lookup moves on to
				// Settings.
				return Integer.valueOf(param);
			} catch(NumberFormatException e) { // falls through
			}
		}
		
		param = Settings.getValue(paramName);
		try {
			return Integer.valueOf(param);
		} catch(NumberFormatException e) { // falls through
		}
		
		param = Resources.getDefaultValue(paramName);
		try {
			return Integer.valueOf(param);
		} catch(NumberFormatException e) {
			return fallbackValue;
		}
	}
	
	public String getStringParam(String paramName) {
		String param = getParameter(paramName);
		if(isNonBlank(param)) {
			return param;
		}
		
		// Unlike getIntParam, there is no Resources default, and a blank Settings value is
		// returned as is.
		return Settings.getValue(paramName);
	}
	
	public boolean getBooleanParam(String paramName, boolean fallbackValue) {
		String param = getParameter(paramName);
		if(isNonBlank(param)) {
			return parseBoolean(param, fallbackValue);
		}
		
		return parseBoolean(Settings.getValue(paramName), fallbackValue);
	}
	
	private boolean parseBoolean(String param, boolean fallbackValue) {
		try {
			// Boolean.valueOf is true only for "true" in any case, so "yes", "1" or null all give
			// false.
			return Boolean.valueOf(param);
		} catch(RuntimeException e) {
			return fallbackValue;
		}
	}
	
	public boolean isNonBlank(String str) {
		return str != null && str.trim().length() != 0;
	}
	
	
	public void paint(Graphics g) {
		super.paint(g);
		WindowUtil.fillBackground(g, this);
	}
	
	public void update(Graphics g) {
		// Calls paint directly, so the default clear-then-paint of update is skipped.
		this.paint(g);
	}
	
	protected void processEvent(AWTEvent e) {
		super.processEvent(e);
	}
}
