/*
 * Callback that TreeAdapter invokes with the chosen node and that node's path keys.
 */
package ralmelor.games.gui.goe.qipu;

import java.util.EventListener;

public interface TreeSelectionBbsListener extends EventListener{

    /**
     * 由当前选择发生改变后通知给出，其中必须包含被选中的节点对象backNode ,与该节点所在的链.
     */
    public void valueChanged(BbsTopicsNode backNode, String[] arrayOfKeys);
}
