/*
 * Carries a captured TimeLineMap, handler and event onto a pool thread. run passes the TimeLineMap
 * to TimeLineMap.setInst before calling the handler, and only does that when the handler is null.
 */
package in.gov.valberio.swing.event;

import in.gov.valberio.ec.icas.logging.TimeLineMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class _AsyncActionTask implements Runnable{
    private final  ActionListener handler;
    private final ActionEvent event;
    private final TimeLineMap tlm;

    _AsyncActionTask(TimeLineMap tlm, ActionListener handler, ActionEvent event){
        this.tlm = tlm;
        this.handler = handler;
        this.event = event;        
    }
    
    public void run(){
        TimeLineMap.setInst(tlm);
        if(handler!=null) handler.actionPerformed(event);
    }
}
