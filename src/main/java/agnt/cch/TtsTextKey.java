/*
 * Extends the text-based key so that two keys match only when the text, the voice type and the
 * user index all match. makeKeyStr and equalsInternal both fold in the two extra fields.
 */
package agnt.cch;

public class TtsTextKey extends StringKey{

	private int voiceType = -1;
	
	protected int userIndex = -1;
	
	public TtsTextKey(int voiceType, String ttsText, int userIndex){
		super(ttsText);
		
		this.voiceType = voiceType;
		this.userIndex = userIndex;
	}	

	@Override
	protected String makeKeyStr(){
		// For voice type 3 and user index 0 this yields "3", then the parent's key string, then
		// "(0)".
		return String.valueOf(voiceType)+super.makeKeyStr()+"("+ userIndex +")";
	}

	@Override
	protected boolean equalsInternal(Object obj) {
		if (obj == null)
			return false;

		if (this == obj) {
			return true;
		} else {

			if (obj instanceof TtsTextKey) {
				TtsTextKey another = (TtsTextKey) obj;

				if(super.equalsInternal(another)){
					if((voiceType == another.voiceType) && (userIndex == another.userIndex)){
						return true;
					}
				}
			}
		}

		return false;
	}

}
