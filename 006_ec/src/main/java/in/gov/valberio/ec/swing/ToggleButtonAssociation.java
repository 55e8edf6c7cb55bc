package in.gov.valberio.ec.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * Manages toggle buttons in ENABLING|DISABLING|VISIBLE manner. 
 *
 */

public class ToggleButtonAssociation {
  /**
   * Components affected on toggle. Duplicates are allowed and are applied in insertion order.
   */
  private List<JComponent> enableList, disableList, visibleList, hiddenList;
  private List<AbstractButton> selectedList, deselectedList;
  private List<JComponent> resetList = new ArrayList<>();
  private AbstractButton togBut;
  private ActionListener butHandler;

  // Whether the deselected state reverts the associations
  private boolean bothStatesFlag;
  
  public ToggleButtonAssociation() {
    enableList = new ArrayList<>();
    disableList = new ArrayList<>();
    
    visibleList = new ArrayList<>();
    hiddenList = new ArrayList<>();

    selectedList = new ArrayList<>();
    deselectedList = new ArrayList<>();

    butHandler = new ButtonHandler();
    bothStatesFlag = false;
  }
  
  /**
   * bothStates is false here, so deselecting changes nothing.
   */
  public ToggleButtonAssociation(AbstractButton button) {
    this();
    forButton(button);
  }
  
  public ToggleButtonAssociation(JToggleButton button, boolean bothStates) {
    this();
    forButton(button, bothStates);
  }

  /**
   * Adds component(s) to list corresponding to ENABLE state of the toggle button.
   */
  public ToggleButtonAssociation enable(JComponent...comp){
    enableList.addAll(Arrays.asList(comp));
    return this;
  }
  
  /**
   * Adds component(s) to list corresponding to DISABLE state of the toggle button.
   */
  public ToggleButtonAssociation disable(JComponent...comp){
    disableList.addAll(Arrays.asList(comp));
    return this;
  }
  
  /**
   * Adds component(s) to list corresponding to VISIBLE state of the toggle button.
   */
  public ToggleButtonAssociation show(JComponent...comp){
    visibleList.addAll(Arrays.asList(comp));
    return this;
  }

  /**
   * Adds component(s) to list corresponding to HIDDEN state of the toggle button.
   */
  public ToggleButtonAssociation hide(JComponent...comp){
    hiddenList.addAll(Arrays.asList(comp));
    return this;
  }

  /**
   * Adds component(s) to list corresponding to RESET state of the toggle button.
   */
  public ToggleButtonAssociation reset(JComponent...comp){
    // Reset acts only on components that are also in the list being disabled on select, or enabled
    // on deselect in both-states mode.
    resetList.addAll(Arrays.asList(comp));
    return this;
  }

  /**
   * Adds component(s) to list corresponding to SELECTED state of the toggle button.
   */
  public ToggleButtonAssociation select(AbstractButton...comp){
    selectedList.addAll(Arrays.asList(comp));
    return this;
  }

  /**
   * Adds component(s) to list corresponding to DESELECTED state of the toggle button.
   */
  public ToggleButtonAssociation deselect(AbstractButton...comp){
    deselectedList.addAll(Arrays.asList(comp));
    return this;
  }

  /**
   * Associates the toggle button handler with this object. 
   */
  public ToggleButtonAssociation forButton(AbstractButton button){
    return forButton(button, false);
  }
  
  /**
   * Detaches the handler from any previous button so only one button drives the lists. A null
   * button throws NullPointerException after togBut is already replaced.
   */
  public ToggleButtonAssociation forButton(AbstractButton button, boolean bothStates){
    if(togBut != null){
      togBut.removeActionListener(butHandler);
    }
    
    togBut = button;
    bothStatesFlag = bothStates;
    
    togBut.addActionListener(butHandler);
    return this;
  }
  
  /**
   * Reads isSelected at each action event instead of tracking toggles. Steps run in a fixed order:
   * enable, disable, reset, show, hide, select, deselect. A component in both enable and disable
   * lists ends disabled on select and enabled on deselect.
   */
  class ButtonHandler implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
      if(togBut.isSelected()){
        for (JComponent comp : enableList) {
          comp.setEnabled(true);
        }
        
        for (JComponent comp : disableList) {
          comp.setEnabled(false);
        }

        // Reset fields if required
        for (JComponent comp : resetList) {
          // Only fields being disabled are cleared, so enabled fields keep their input.
          if(!disableList.contains(comp)){ continue; }
          
          if(comp instanceof JTextComponent) {
            JTextComponent tComp = (JTextComponent)comp;
            tComp.setText("");
          }
          
          if(comp instanceof JComboBox) {
            JComboBox combo = (JComboBox)comp;
            // setSelectedIndex(0) on an empty model throws IllegalArgumentException.
            if(combo.getModel().getSize() > 0) {
              combo.setSelectedIndex(0);
            }
          }
        }

        for (JComponent comp : visibleList) {
          comp.setVisible(true);
        }
        
        for (JComponent comp : hiddenList) {
          comp.setVisible(false);
        }
        
        // setSelected fires no action event, so associations bound to these buttons do not run.
        for (AbstractButton button : selectedList) {
          button.setSelected(true);
        }

        for (AbstractButton button : deselectedList) {
          button.setSelected(false);
        }
      } else {
        // Without bothStates, deselecting leaves every component as the select branch set it.
        if(bothStatesFlag) {
          for (JComponent comp : enableList) {
            comp.setEnabled(false);
          }
          
          for (JComponent comp : disableList) {
            comp.setEnabled(true);
          }

          // Reset fields if required
          for (JComponent comp : resetList) {
            // Mirrors the select branch: on deselect, the enable list is the one being disabled.
            if(!enableList.contains(comp)){ continue; }
            
            if(comp instanceof JTextComponent) {
              JTextComponent tComp = (JTextComponent)comp;
              tComp.setText("");
            }
            
            if(comp instanceof JComboBox) {
              JComboBox combo = (JComboBox)comp;
              if(combo.getModel().getSize() > 0) {
                combo.setSelectedIndex(0);
              }
            }
          }
          
          for (JComponent comp : visibleList) {
            comp.setVisible(false);
          }
          
          for (JComponent comp : hiddenList) {
            comp.setVisible(true);
          }
        
          for (AbstractButton button : selectedList) {
            button.setSelected(false);
          }

          for (AbstractButton button : deselectedList) {
            button.setSelected(true);
          }
        }
      }
    }
    
  }
  
}
