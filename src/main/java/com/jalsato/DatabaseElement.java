/*
 * Holds one widget record, its id and chosen sound position, both as strings, as
 * AppWidgetConfigure builds it for DatabaseHandler.addWidget.
 */
package com.jalsato;

public class DatabaseElement {

	/**
	 * Both fields stay null after the empty constructor until their setters run.
	 */
	String _widgetID=null;
	String _pozicija=null;

	// Empty constructor
	public DatabaseElement(){
	}
	// constructor
	public DatabaseElement(String widgetID, String pozicija){
		this._widgetID = widgetID;
		this._pozicija = pozicija;
	}


	// getting ID
	public String getwidgetID(){
		return this._widgetID;
	}

	// setting id
	public void setwidgetID(String widgetID){
		this._widgetID = widgetID;
	}

	// getting position
	public String getPozicija(){
		return this._pozicija;
	}

	// setting position
	public void setPozicija(String pozicija){
		this._pozicija = pozicija;	
	}

	}
