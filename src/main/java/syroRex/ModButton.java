/*
 * An IftButton built from an icon that also carries modStr, stored as given.
 */
package syroRex;

import IftUi.IftButton;

import javax.swing.Icon;

class ModButton extends IftButton
{
	String modStr = "";
	ModButton(Icon icon, String modStr)
	{
		super( icon );
		this.modStr = modStr;
	}
}
