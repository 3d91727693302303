/*
 * Receives how a MessageDialog was closed: OK (0) or CANCEL (1).
 */
package esac.archive.pla.cl.gwidgets.client.info;

public interface MessageDialogCallback {

  public final static int OK = 0;
  public final static int CANCEL = 1;

  public void messageDialogCallBack(int callBackReason);

}
