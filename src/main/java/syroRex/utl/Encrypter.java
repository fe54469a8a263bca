/*
 * Holds a byte value and its own copy of a byte array, or null when no bytes were given; getData
 * returns that stored array itself.
 */
package syroRex.utl;

public class Encrypter {

	byte encrypt;
	byte[] data = null;

	public Encrypter() {
	}

	public Encrypter(byte encrypt, byte[] data) {
		this.encrypt = encrypt;
		if (data != null && data.length > 0) {
			this.data = data.clone();
		}
	}

	/**
	 * Copies len bytes from start; a len of zero or less leaves data null, and an out-of-range
	 * start or len makes arraycopy throw.
	 */
	public Encrypter(byte encrypt, byte[] data, int start, int len) {
		this.encrypt = encrypt;
		if (len > 0) {
			this.data = new byte[len];
                        System.arraycopy(data, start, this.data, 0, len);
		}
	}

	private void encrypt() {

	}

	private void decrypt() {

	}

	public byte[] getData() {
		return data;
	}

}
