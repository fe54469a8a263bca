/*
 * Passes its arguments to the library filter object, with -1 as the final argument, then sets
 * actualLun, which the parent constructor is not given.
 */
package syroRex.data;

import autoraidclass.Device;

public class filterObject extends autoraidclass.data.filterObject {
	public filterObject(
		byte state[],
		int image,
		int subItemIdx,
		long id,
		int tip,
		int type,
		int classType,
		int model,
		String serialNum,
		String name,
		StringBuffer localBuf,
		int ldIndex,
		int actualLun, Device device) {
			super(state, image, subItemIdx, id, tip, type, classType, model, serialNum, name, localBuf,ldIndex, device, -1);
			this.actualLun = actualLun;
	}
	
}
