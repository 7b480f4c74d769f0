package de.pritavio.GameAPI;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Universal class to handle the access to the RMS (Record Management System)
 * Usage:
 * Create a Object by name of the store.
 * If a user wants to read all entries from the record its very simple:
 * Vector dbEntries=dbObject.read() - does the same
 * dbEntries.elementAt[0] includes the data from the first record
 * 	
 */
public class DBManager {
	/**
	 * Stays null if the store could not be opened.
	 */
	private RecordStore db;
	private String storeName;
	
	// ids of the records read or appended
	private Vector idVector=new Vector();
	
	/**
	 * Constructor
	 *@param name - name of the record store
	 */
	public DBManager(String name) {
		storeName=name;
		try {
			db = RecordStore.openRecordStore(storeName, true);
		} catch (Exception nf) {
			nf.printStackTrace();
		}
	}
	
	
	
	/**
	 *@return IDVector
	 */
	public Vector getIdVector() {
		return idVector;
	}
	
	/**
	 * Reads all records from the record store.
	 *@return Vector - Each element includes one record as a string
	 */
	public Vector read() {
		// Record ids start at 1 and can have gaps left by deletions. Ids are probed upward,
		// skipping missing ones, until getNumRecords records have been read. For example, with ids
		// 1 and 3 present: id 1 is read, id 2 throws and is skipped, and id 3 is read and returns.
		Vector records = new Vector();
		
		String data;
		int id = 1;

		try {
			if (db.getNumRecords() == 0)
				return records;
			int i = 0;
			while (i <= db.getNumRecords()) {
				try {
					// Decoded with the platform default encoding, which matches getBytes in write,
					// set and append.
					data = new String(db.getRecord(id));
					records.addElement(data);
					idVector.addElement(new Integer(id));
					i++;
					if (i == db.getNumRecords())
						return records;
					id++;
				} catch (RecordStoreFullException re)
 {				} catch (NullPointerException nux) {
					return records;
				} catch (RecordStoreException re) {
					// no record with this id, try the next one
					id++;
				} 
			} 
		} catch (RecordStoreNotOpenException nf) {
		}
		return records;
	}
	

	
	public void delete() {
		try {
			db.closeRecordStore();
			// The store must be closed before it can be deleted. Later calls on this object then
			// fail.
			RecordStore.deleteRecordStore(storeName);
		} catch (Exception nf) {
		} 
	}
	
	/**
	 * Returns the new record id, or -1 on failure. Unlike append, it does not record the id in
	 * idVector.
	 */
	public int write(String s) {
		try {
			byte[] bytes = s.getBytes();
			return db.addRecord(bytes, 0, bytes.length);
		} catch (Exception nf) {
			return -1;
		} 
	}
	
	/**
	 * Failures, such as an unknown index, are silently ignored.
	 */
	public void set(int index, String data) {
		try {
			byte[] bytes = data.getBytes();
			db.setRecord(index, bytes, 0, bytes.length);
		} catch (Exception nf) {
		} 
	}
	
	public int append(String data) {
		int id = -1;
		
		try {
			byte[] bytes = data.getBytes();
			id = db.addRecord(bytes, 0, bytes.length);
			idVector.addElement(new Integer(id));
		
		} catch (Exception nf) {
			
			nf.printStackTrace();
		} 
		
		return id;
	}
}
