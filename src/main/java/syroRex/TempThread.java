package syroRex;

import java.util.ArrayList;

/**
 * <p>Description: A thread that carries a list of arguments for its work</p>
 */
public class TempThread extends Thread {

	ArrayList args = null;

	public TempThread(ArrayList args) {
		this.args = args;
	}

	/**
	 * Throws if i is outside the list, or if null was passed in.
	 */
	public Object getArgument(int i) {
		return args.get(i);
	}
}
