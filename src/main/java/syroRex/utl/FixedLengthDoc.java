/*
 * Text document that caps its total length, beeping and dropping any insertion that would push the
 * content past the limit.
 */
package syroRex.utl;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedLengthDoc extends PlainDocument {

    private int m_maxLength = 9999;


   public FixedLengthDoc(int maxLength) {

      m_maxLength = maxLength;

   }

   public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException  {

      // The whole string is refused rather than cut: with a limit of 4 and 3 characters present,
      // pasting "ab" inserts nothing.
      if (getLength() + str.length() > m_maxLength) {
          Toolkit.getDefaultToolkit().beep();
          return;
     }
     else {
         super.insertString(offset, str, attr); }
   }
}
