/*
 * Names a group by one string. Two nodes, subclasses included, are equal when their names match;
 * the hash follows the name, and the name is the display text.
 */
package syroRex.data;

public class GroupNode
{
  String groupName;
  public GroupNode(String name)
  {
    groupName = name;
  }
  public String getName()
  {
    return groupName;
  }
  public boolean equals(Object o)
  {
    if ( o instanceof GroupNode )
    {
      GroupNode gni = (GroupNode)o;
      return ( groupName.equals( gni.groupName ) );
    }
    else
      return false;
  }
  public int hashCode()
  {
    return ( groupName == null ? 0 : groupName.hashCode() );
  }
  public String toString()
  {
    return groupName;  
  }
}
