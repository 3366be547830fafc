package com.cytelin.beetlog.util;

/**
 * 
<TR><TH width="44"><b>RingBufferString:</b><TD width="723">
Diese Klasse sorgt für die Speicherung von Daten, die vom Logger gelesen werden.
Die Daten kommen nicht vollständig und nicht synchron an, also müssen sie im Speicher 
gehalten werden, bis ein String für die weiterverarbeitung vollständig ist.
<P>
 */
public class RingBufferString {
	
	// Variablendeklaration
	private int buffSize;
	/**
	 * elementCount counts unread strings. getPosition is the next slot to read and putPosition the
	 * next slot to write.
	 */
	private int elementCount;
	private int getPosition;
	private int putPosition;
	private String[] Buffer;
	
	// Konstanten
	public static final int BUFF_SIZE = 128;
	
	/**
	 * Der Konstruktor nimmt die Puffergröße des gewünschten Buffers entgegen.
	 * @param bfs
	 */
	public RingBufferString(int bfs)
	{
		buffSize = bfs;
		Buffer = new String[buffSize];
	}
	
	private int addRing(int position)
	{
		// Advances one slot and wraps to 0 at buffSize. With a size of 4, position 3 moves to 0.
		return (++position == buffSize)? 0 : position; 	
	}
	
	/**
	 * Es wird überprüft, ob der Buffer voll ist.
	 * @return Buffer voll true/false
	 */
		synchronized public boolean bufferFull()
	{	
		return (elementCount >= buffSize);
	}

	/**
	 * Der Buffer wird gelöscht, alle Zeiger werden zurückgesetzt
	 */
	synchronized public void clearBuffer()
	{
		elementCount = 0;
		// Clearing moves the read position onto the write position. The array slots keep their old
		// strings until overwritten.
		getPosition = putPosition;
		
	}
	
	/**
	 * Die Größe des Buffers wird zurückgegeben.
	 * @return
	 */
	public int getBuferSize()
	{
		return buffSize;
	}
	
	/**
	 * Es wird ein als String abgespeichertes Objekt zurückgegeben, das aus Sicht des Benutzers am längsten im Buffer lag.
	 */
	synchronized public String getNextElement()
	{
		String elem;
			
		// An empty buffer returns null instead of throwing.
		if(elementCount > 0){
		
			elem = Buffer[getPosition];			
			getPosition = addRing(getPosition);
			--elementCount;
			return elem;
		}else
			return null;
	}
	
	/**
	 * Es wird überprüft, ob noch Elemente im Buffer liegen.
	 * @return Elemente zu holen true/false
	 */
	synchronized public boolean hasMoreElements()
	{
		return (elementCount > 0 );
	}
	
	/**
	 * Einem String wird in den Ring abgespeichert.
	 * @param elem
	 */
	synchronized public void putElement(String elem)
	{
		// The write happens before the position advances, so reads return strings in the order
		// they were put.
		Buffer[putPosition] = elem;
		putPosition = addRing(putPosition);
		++elementCount;
	}
}
