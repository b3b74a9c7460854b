/*
 * Listener interface with a single method that receives a TreePath.
 */
package ralmelor.games.gui.goe.qipu;

import com.jalderia.tree.TreePath;

import java.util.EventListener;

public interface TreeSelectionMyListener extends EventListener{

    public void valueChanged(TreePath e);
}
