/*
 * Collects the event categories for a subscription request. Each addEvent call appends one Event
 * whose category is the enum's toString text, and JAXB writes each one as a sibling Event element
 * with no wrapper; duplicates are not filtered.
 */
package in.gov.valberio.ec.biometrics.device.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class Subscribe {

    private List<Event> eventList;

    public Subscribe() {
        eventList = new ArrayList<Event>();
    }

    @XmlElement(name = "Event")
    public List<Event> getEventList() {
        return eventList;
    }

    public void addEvent(EventCategoryType ect) {
        Event event = new Event();
        event.setEventCategory(ect.toString());
        eventList.add(event);
    }
}
