/*
 * A group node carrying only its name, with equality inherited by name.
 */
package syroRex.data;

public class GroupInfo extends GroupNode
{
  public GroupInfo(String name)
  {
    super(name);
  }
}
