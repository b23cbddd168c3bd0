/*
 * Supplies one operation on a reader a: an h reader is handed to its own o() method, while any
 * other reader has its cached peek code i rewritten from 13, 12 or 14 to 9, 8 or 10. Any other
 * code is rejected with an IllegalStateException whose message is assembled from four string parts
 * in z, filled once by the static initializer.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u_2;

final class b extends u_2 {
   private static final String z[];

   @Override
   public final void a(a reader) {
      String messagePart = z[0];
      // An h reader is dispatched to o(), and its i field is not touched here.
      if(reader instanceof h) {
         ((h)reader).o();
      } else {
         int peeked = reader.i;
         // When i is zero the code asks t() for the code instead of using the cached one.
         if(peeked == 0) {
            peeked = reader.t();
         }

         // Only these three codes are accepted; for example a peeked 12 leaves i set to 8.
         if(peeked == 13) {
            reader.i = 9;
         } else if(peeked == 12) {
            reader.i = 8;
         } else if(peeked == 14) {
            reader.i = 10;
         } else {
            // The message interleaves z[3], z[0], z[2] and z[1] with the results of f(), h(), u()
            // and q(), in that order.
            StringBuilder message = (new StringBuilder(z[3])).append(reader.f()).append(messagePart).append(reader.h()).append(z[2]).append(reader.u()).append(z[1]).append(reader.q());
            throw new IllegalStateException(message.toString());
         }
      }
   }

   static {
      // decodes the obfuscated message parts
      String[] parts = new String[4];
      String encoded = "";
      int step = -1;
      String[] result = parts;
      int slot = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int index;
         int phase;
         if(length <= 1) {
            index = 0;
            phase = 0;
         } else {
            index = 0;
            phase = 1;
         }

         while(true) {
            if(phase == 0) {
               int pos = index;
               char[] buffer = chars;

               while(true) {
                  char ch = buffer[index];
                  int key;
                  // Each character is XORed with one of five keys chosen by its index modulo 5.
                  switch(pos % 5) {
                  case 0:
                     key = 5;
                     break;
                  case 1:
                     key = 87;
                     break;
                  case 2:
                     key = 32;
                     break;
                  case 3:
                     key = 97;
                     break;
                  default:
                     key = 89;
                     break;
                  }

                  buffer[index] = (char)(key ^ ch);
                  index = pos + 1;
                  if(length != 0) {
                     break;
                  }

                  buffer = chars;
                  pos = index;
                  index = length;
               }

               phase = 1;
               continue;
            }

            if(length <= index) {
               String part = (new String(chars)).intern();
               // step starts at -1, so the default branch stores slot 0 first; steps 0, 1 and 2
               // then store slots 1, 2 and 3, and z is assigned only after the last one.
               switch(step) {
               case 0:
                  parts[slot] = part;
                  encoded = "";
                  slot = 2;
                  parts = result;
                  step = 1;
                  continue decode;
               case 1:
                  parts[slot] = part;
                  slot = 3;
                  parts = result;
                  encoded = "";
                  step = 2;
                  continue decode;
               case 2:
                  parts[slot] = part;
                  z = result;
                  break decode;
               default:
                  parts[slot] = part;
                  encoded = "";
                  slot = 1;
                  parts = result;
                  step = 0;
                  continue decode;
               }
            }

            phase = 0;
         }
      }
   }
}
