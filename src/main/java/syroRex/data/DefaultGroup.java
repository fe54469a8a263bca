/*
 * A group node that adds nothing beyond the name given at construction.
 */
package syroRex.data;

public class DefaultGroup extends GroupNode
{
  public DefaultGroup(String name)
  {
    super(name);
  }
}
