/*
 * Holds the latest chat entry list and passes it to observers. A newly added observer receives the
 * current list at once, even if it is null. Later changes reach observers only if the caller calls
 * pushUpdateList, then setChanged, then notifyObservers.
 */
package com.galveza.android.app.ui.colleague;

import com.galveza.android.process.communication.ChatEntry;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatListChangeObservable extends Observable {
    private List<ChatEntry>list ;
      public void setChanged(){
          super.setChanged();
      }  
      public List<ChatEntry> getUpdateList() {
        return list;
    }
    public void pushUpdateList(List<ChatEntry> list) {
        this.list = list;
    }
    public synchronized void addObserver(Observer o) {
          super.addObserver(o);
          if(o!=null){
              o.update(this, list);
          }
    }
    public synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);
  }
    public void notifyObservers() {
        super.notifyObservers(list);
  }
   
}
