/*
 * Pairs an IP string with a frame, an attached object and a format string. Its label is the
 * frame's message for the format followed by the IP, and equality compares IP strings only.
 */
package syroRex.data;

import syroRex.Frame1;

public class AgentInfo {
  Frame1 parent;
  String ip;
  String format;
  Object obj;
  public AgentInfo(Frame1 parent,Object obj, String ip, String format) {
  	this.parent = parent;
    this.ip = ip;
    this.obj=obj;
    this.format = format;
  }
  public String getIP(){
  	return ip;
  }

  public String toString() {
  	return parent.loadCustomTextMsg(format) + ", IP " + ip;
  }

  public boolean equals(Object obj) {
  	AgentInfo ai;
  	try {
  		ai =(AgentInfo)obj;
  	}catch(Exception e) {
  		return false;
  	}
  	return (ai.ip.compareTo(this.ip) == 0);
  }
}
