/*
 * Manages NFC tags that link a physical tag id to a scene. The tag list is loaded once from
 * DatabaseManager and cached, and later saves and deletes change both the cache and the database.
 * A tag is read from the current intent of an activity and turned into a string uid. A scene is
 * then activated for every stored tag with that uid, on the lights of the scene's room. NFC
 * availability is checked on the first isNfcAvailable call and kept from then on.
 */
package de.solvaria.android.hue.services.nfc;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import de.solvaria.android.hue.entities.impl.ConnectedLight;
import de.solvaria.android.hue.entities.impl.NFCTag;
import de.solvaria.android.hue.entities.impl.Room;
import de.solvaria.android.hue.entities.impl.Scene;
import de.solvaria.android.hue.repositories.DatabaseManager;
import de.solvaria.android.hue.services.room.RoomService;
import de.solvaria.android.hue.services.scene.SceneService;
import de.solvaria.android.hue.viewmodel.nfc.NFCAvtivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NFCService {

	private final RoomService roomService;
	private final Context context;
	private final SceneService sceneService;
	private final DatabaseManager databaseManager;
	public NFCService(RoomService roomService, Context context, SceneService sceneService,
			DatabaseManager databaseManager) {
		this.roomService = roomService;
		this.sceneService = sceneService;
		this.context = context;
		this.databaseManager = databaseManager;
	}
	private static final String TAG = NFCService.class.toString();
	/**
	 * Stays null until getNFCTags loads it. deleteNFCTag and updateOrCreateNFCTag use it directly,
	 * so getNFCTags must have been called before them.
	 */
	private List<NFCTag> mNFCTags;
	/**
	 * A null value means not yet checked.
	 */
	private Boolean nfcAvailable = null;
	private NfcAdapter mNfcAdapter;
	private NFCTag selectedNFCTag;
	/**
	 * Starts as the time this service was created.
	 */
	private Date lastConnected = new Date();
	private NFCAvtivity nfcActivity;
	
	public List<NFCTag> getNFCTags() {
		if(mNFCTags == null)
			mNFCTags = databaseManager.getNFCTags();
		
		return mNFCTags;
	}
	public void deleteNFCTag(NFCTag data) {
		if(data == null) {
			Log.e(TAG, "failed to deleteNFCTag, because nfcTag is null");
		} else {
			// Removal from the cache depends on how NFCTag defines equals.
			mNFCTags.remove(data);
			databaseManager.deleteNFCTag(data);
		}
	}
		
		private void prepareNFC() {
			mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
			 // A device without an adapter reports false. Otherwise the enabled state seen at this
			 // moment is kept, so later toggling is not noticed.
			 if (mNfcAdapter == null) {
				 nfcAvailable = false;
			 } else {
				 nfcAvailable = mNfcAdapter.isEnabled();
			}
		}
		
		private Tag getConnectedTag(Activity activity) {
			 // Gives null when the activity's current intent carries no tag.
			 return activity.getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
		}
		
		/**
		 * Appends each id byte's signed decimal value with no separator, so the bytes {4, -12}
		 * give "4-12". A null tag gives an empty string.
		 */
		public String getUidFromTag(Tag tag) {
			String uid = "";
			if(tag == null) {
				Log.e(TAG, "failed to getUidFromTag, because tag is null");
			} else {
				byte[] bytes = tag.getId();
				for (Byte aByte : bytes) {
					uid +=aByte.intValue();
				}
			}
			
			return uid;
		}
		
		private void activateSceneByTag(Tag tag) {
			if(tag == null) {
				Log.e(TAG, "failed to activateSceneByTag, because tag is null");
			} else {
				// Reads the database rather than the cache and activates every matching entry, not
				// just the first.
				for (NFCTag nfcTag : databaseManager.getNFCTags()) {
					if(getUidFromTag(tag).equals(nfcTag.getTagId())) {
						Scene scene = nfcTag.getScene();
						if(scene != null) {
							List<ConnectedLight> allLightsByScene = roomService
									.getConnectedLightsForRoom(scene.getRoom());
							sceneService.activateScene(nfcTag.getScene(), allLightsByScene);
						}
									
					}
				}
			}
		}
		
		public void activateSceneByConnectedTag(Activity activity) {
			activateSceneByTag(getConnectedTag(activity));
		}
		public void updateOrCreateNFCTag(NFCTag tagToSave) {
			
			boolean nfcTagIncluded = false;
			// A match is found by tag id, and the cached entry gets the new label and scene in
			// place. The given tag is added only when no entry matched, and the database save
			// happens in both cases.
			for (NFCTag nfcTag : mNFCTags) {
				if(nfcTag.getTagId().equals(tagToSave.getTagId())) {
					nfcTag.setLabel(tagToSave.getLabel());
					nfcTag.setScene(tagToSave.getScene());
					nfcTagIncluded = true;
				}
			}
			if(!nfcTagIncluded) {
				mNFCTags.add(tagToSave);
			}
			databaseManager.updateOrCreateNFCTag(tagToSave);
			
		}
		public String getUidFromDetectedTag(Activity activity) {
			return(getUidFromTag(getConnectedTag(activity)));
		}
		public boolean isNfcAvailable() {
			if(nfcAvailable ==  null) prepareNFC(); 

			return nfcAvailable;
		}
		public NfcAdapter getmNfcAdapter() {
			return mNfcAdapter;
		}
		/**
		 * Looks in the database rather than the cache. When no tag matches, it returns a new,
		 * unsaved NFCTag. tagId must not be null.
		 */
		public NFCTag getOrCreateTagByTagId(String tagId) {
			List<NFCTag> allTags = databaseManager.getNFCTags();
			
			for (NFCTag nfcTag : allTags) {
				if(tagId.equals(nfcTag.getTagId()))
					return nfcTag;
			}
			
			return new NFCTag(tagId);
		}
		public NFCTag getSelectedNFCTag() {
			return selectedNFCTag;
		}
		public void setSelectedNFCTag(NFCTag selectedNFCTag) {
			this.selectedNFCTag = selectedNFCTag;
		}
		public Date getLastConnected() {
			return lastConnected;
		}
		public void setLastConnected(Date lastConnected) {
			this.lastConnected = lastConnected;
		}
		public NFCAvtivity getNfcActivity() {
			return nfcActivity;
		}
		public void setNfcActivity(NFCAvtivity nfcActivity) {
			this.nfcActivity = nfcActivity;
		}
		
		/**
		 * A null room gives an empty list. Because getNFCTags is used, this call also loads the
		 * cache.
		 */
		public List<NFCTag> getNFCTagsForRoom(Room room) {
			List<NFCTag> returnList = new ArrayList<NFCTag>();
			if(room != null) {
				for (NFCTag nfcTag : getNFCTags()) {
					Scene scene = nfcTag.getScene();
					
					if(scene != null && room.equals(scene.getRoom())) {
						returnList.add(nfcTag);
					}
				}
			}
			
			return returnList;
		}
}
