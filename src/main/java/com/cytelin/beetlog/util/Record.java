package com.cytelin.beetlog.util;

/**
 * 
<TR><TH width="44"><b>Record:</b><TD width="723">
Diese Klasse wird verwendet, um die Daten eines Records vom Logger zu speichern.
<P>
 */
public class Record {

        // Variablendeklaration
        private long ts;
        private int lineNr;
        private float[] pList;

        public Record(){
            ts = 0l;
            // The default record holds two values, both zero, so getValue always has an element to
            // fall back to.
            pList = new float[2];
            pList[0]=0;
            pList[1]=0;
        }

        public Record(int lineNr, long ts, float[] pList){
            this.lineNr = lineNr;
            this.ts = ts;
            // The array is kept by reference, so later changes by the caller show through getPL
            // and getValue.
            this.pList = pList;
        }


        public int getLineNr(){
            return lineNr;
        }
        
        public float[] getPL(){
        	return pList;
        }

        public long getTimestamp(){
            return ts;
        }

        	public float getValue(int index) {
        		// An index past the end returns the last value. With the default record, index 5
        		// returns pList[1].
        		return (index<pList.length)?pList[index]:pList[pList.length-1];
        		}
}
