/*
 * Holds one event parsed from five strings. Each numeric field goes through Long.parseLong or
 * Integer.parseInt, so non-numeric text throws NumberFormatException in the constructor. toVector
 * lays the fields out as a row of index, severity, type, time and text, and the one-argument form
 * puts the DeviceInfo's ip first. A read event carries its severity negated, so severity 3 becomes
 * -3.
 */
package syroRex.data;

import java.util.Vector;

public class sEvent {
  public long index;
  public int severity;
  public int evtType;
  public long time;
  public String evtString;
  public boolean readed = false;
  public sEvent(
          String index,
          String severity,
          String evtType,
          String time,
          String evtString){
    this.index = Long.parseLong(index);
    this.severity = Integer.parseInt(severity);
    this.evtType = Integer.parseInt(evtType);
    this.time = Long.parseLong(time);
    this.evtString = evtString;
  }

  public Vector toVector(DeviceInfo di){
    Vector rqVector = new Vector();
    rqVector.addElement(di.ip);
    rqVector.addElement(new Long(index));
    if (readed)
      rqVector.addElement(new Integer(-severity));
    else
      rqVector.addElement(new Integer(severity));
    rqVector.addElement(new Integer(evtType));
    rqVector.addElement(new Long(time));
    rqVector.addElement(evtString);
    return rqVector;
  }
  public Vector toVector(){
    Vector rqVector = new Vector();
    rqVector.addElement(new Long(index));
    if (readed)
      rqVector.addElement(new Integer(-severity));
    else
      rqVector.addElement(new Integer(severity));
    rqVector.addElement(new Integer(evtType));
    rqVector.addElement(new Long(time));
    rqVector.addElement(evtString);
    return rqVector;
  }
}
