/*
 * Builds a reflection-based adapter for class types: the factory method a(gson, typeInfo) gets an
 * object constructor from a_4 and a map from names to bound fields, then wraps both in an s. The
 * field map is gathered by walking from the raw type up through each superclass until Object,
 * resolving each field's generic type against the type being walked. Every field that the excluder
 * c allows in at least one direction gets one r entry per name, with names taken from the
 * annotation or from the naming policy b_3. A name claimed twice throws IllegalArgumentException.
 */
package com.google.gson.jpush.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q implements com.google.gson.jpush.am {
   private static final String z;
   private final com.google.gson.jpush.a.s c;
   private final com.google.gson.jpush.j b_3;
   /**
    * Left package-visible so each r can reach it when resolving a field-level adapter annotation.
    */
   final com.google.gson.jpush.a.f a_4;


   public q(com.google.gson.jpush.a.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.a.s excluder) {
      this.a_4 = constructorConstructor;
      this.b_3 = fieldNamingPolicy;
      this.c = excluder;
   }

   /**
    * Returns the annotation's primary name first, then its alternates in declared order, or only
    * the policy-derived name when there is no annotation; only index 0 is later used for writing.
    */
   private List<String> a(Field field) {
      com.google.gson.jpush.j namingPolicy = this.b_3;
      com.google.gson.jpush.annotations.c nameAnnotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
      LinkedList names = new LinkedList();
      if(nameAnnotation == null) {
         names.add(namingPolicy.a(field));
      } else {
         names.add(nameAnnotation.a());
         String[] alternates = nameAnnotation.b();
         int count = alternates.length;

         for(int index = 0; index < count; ++index) {
            String alternate = alternates[index];
            names.add(alternate);
         }
      }

      return names;
   }

   private Map<String, t> a(com.google.gson.jpush.k gson, com.google.gson.jpush.b.a<?> typeInfo, Class<?> rawType) {
      LinkedHashMap result = new LinkedHashMap();
      // Interfaces declare no instance fields to bind, so the map stays empty.
      if(rawType.isInterface()) {
         return result;
      } else {
         Type declaredType = typeInfo.b();

         // The walk stops at Object, so a raw type of Object itself yields an empty map; current
         // advances to the raw class of the superclass type computed at the end of each pass.
         for(Class current = rawType; current != Object.class; current = typeInfo.a()) {
            Field[] fields = current.getDeclaredFields();
            int fieldCount = fields.length;

            for(int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
               Field field = fields[fieldIndex];
               // Exclusion is checked separately for writing and reading; a field excluded both
               // ways is skipped and never made accessible.
               boolean serialize = this.a(field, true);
               boolean deserialize = this.a(field, false);
               if(serialize || deserialize) {
                  field.setAccessible(true);
                  // The resolved type, not the raw field type, feeds both the per-name type token
                  // and the primitive check below.
                  Type fieldType = com.google.gson.jpush.a.b.a(typeInfo.b(), current, field.getGenericType());
                  List names = this.a(field);
                  t previous = null;
                  int nameCount = names.size();

                  for(int nameIndex = 0; nameIndex < nameCount; ++nameIndex) {
                     String name = (String)names.get(nameIndex);
                     // alternate names are only used when reading
                     if(nameIndex != 0) {
                        serialize = false;
                     }

                     com.google.gson.jpush.b.a fieldInfo = com.google.gson.jpush.b.a.a(fieldType);
                     boolean primitive = com.google.gson.jpush.a.af.a(fieldInfo.a());
                     t replaced = (t)result.put(name, new r(this, name, serialize, deserialize, gson, field, fieldInfo, primitive));
                     // Only the first entry displaced by any of this field's names is kept, so a
                     // single collision is enough to trigger the exception below, including a
                     // field whose alternates repeat its own name.
                     if(previous == null) {
                        previous = replaced;
                     }
                  }

                  if(previous != null) {
                     // The message joins the declared type, the constant z and the earlier entry's
                     // g.
                     throw new IllegalArgumentException(declaredType + z + previous.g);
                  }
               }
            }

            // Moves up one level by resolving the superclass's generic type through a.b.a against
            // the current type, so the next pass works with that resolved superclass type.
            typeInfo = com.google.gson.jpush.b.a.a(com.google.gson.jpush.a.b.a(typeInfo.b(), current, current.getGenericSuperclass()));
         }

         return result;
      }
   }

   /**
    * True only when the excluder rejects neither the field's declared class nor the field itself
    * for the given direction.
    */
   private boolean a(Field field, boolean serialize) {
      com.google.gson.jpush.a.s excluder = this.c;
      Class fieldClass = field.getType();
      boolean included;
      if(!excluder.a(fieldClass, serialize) && !excluder.a(field, serialize)) {
         included = true;
      } else {
         included = false;
      }

      return included;
   }

   @Override
   public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k gson, com.google.gson.jpush.b.a<T> typeInfo) {
      Class rawType = typeInfo.a();
      Object adapter;
      // Primitive class objects such as int.class are not assignable to Object, so for them no
      // adapter is made and null is returned.
      if(!Object.class.isAssignableFrom(rawType)) {
         adapter = null;
      } else {
         // The constructor and the field map are built once here and held by the returned adapter
         // for all later reads and writes.
         com.google.gson.jpush.a.ae constructor = this.a_4.a(typeInfo);
         Map boundFields = this.a(gson, typeInfo, rawType);
         adapter = new s(constructor, boundFields, (byte)0);
      }

      return (com.google.gson.jpush.al)adapter;
   }

   static {
      // decodes the obfuscated string constant
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if(length <= 1 || length > index) {
         do {
            int pos = index;
            char[] buffer = chars;

            while(true) {
               char ch = buffer[index];
               int key;
               // Each character is XORed with one of five keys, picked by its position modulo 5.
               switch(pos % 5) {
               case 0:
                  key = 76;
                  break;
               case 1:
                  key = 63;
                  break;
               case 2:
                  key = 91;
                  break;
               case 3:
                  key = 10;
                  break;
               default:
                  key = 5;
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
         } while(length > index);
      }

      z = (new String(chars)).intern();
   }
}
