package syroRex;

/** interface for set and reload string */
public interface SetTextCall {
    /** reload string
     * 
     */
    public void setText();
}
