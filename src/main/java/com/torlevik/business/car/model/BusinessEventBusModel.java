/*
 * Holds one event message as an action string plus up to two untyped payload objects, and is
 * Serializable so a whole instance can be serialized. The constructors fill the fields from left
 * to right and leave any field they don't set as null.
 */
package com.torlevik.business.car.model;

import java.io.Serializable;

public class BusinessEventBusModel implements Serializable {

	private String eventBusAction;
	/**
	 * Receivers must cast this and eventBusObject2 back to the type the sender used, because the
	 * model keeps no record of that type.
	 */
	private Object eventBusObject;
	private Object eventBusObject2;
	
	public BusinessEventBusModel(){
	}
	
	public BusinessEventBusModel(String eventBusAction){
		this.eventBusAction = eventBusAction;
	}
	
	public BusinessEventBusModel(String eventBusAction, Object eventBusObject){
		this.eventBusAction = eventBusAction;
		this.eventBusObject = eventBusObject;
	}
	
	public BusinessEventBusModel(String eventBusAction, Object eventBusObject, Object eventBusObject2){
		this.eventBusAction = eventBusAction;
		this.eventBusObject = eventBusObject;
		this.eventBusObject2 = eventBusObject2;
	}
	
	public String getEventBusAction() {
		return eventBusAction;
	}
	public void setEventBusAction(String eventBusAction) {
		this.eventBusAction = eventBusAction;
	}
	public Object getEventBusObject() {
		return eventBusObject;
	}
	public void setEventBusObject(Object eventBusObject) {
		this.eventBusObject = eventBusObject;
	}
	public Object getEventBusObject2() {
		return eventBusObject2;
	}
	public void setEventBusObject2(Object eventBusObject2) {
		this.eventBusObject2 = eventBusObject2;
	}	
}
