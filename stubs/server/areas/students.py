# Students near a place (getStudentList for the map, getStudentListPage for the paged list) and a
# student's profile (getStudentDetail), computed from the students of the data files.
#
# A student is found when he has an address with a position within `distance` km of the asked
# position (longitude, latitude), learns the asked subject (subjectId, "" for any) and wants the
# asked way (accompany: 1 any, 2 the student comes, 3 the teacher visits; a student who takes
# either way is found for both). Students come nearest first (ties by id), each with his distance in
# metres. The list is paged by the id of the last student the app holds (currentId, "" for the first
# page). The map also gets the asking teacher himself (teacherList), placed at his teaching addresses.
# The profile's distance is from the position the same session searched last, else from the
# teacher's default teaching address.
# In the data files a study notice's distance (the farthest a student wants to go) is in km; the app
# reads it in metres.
from server import (GUEST_METHODS, LOADERS, METHODS, Fail, default_site, distance_m, subject_json,
                    teacher_json, url_of)

PAGE_SIZE = 10
SERVICE_TYPE_OF_WAY = {2: 0, 3: 1}  # accompany -> the study notice's serviceType
ANY_WAY = -1


def load(st, data, now):
    st.search_positions = {}  # sessionId -> (latitude, longitude) of its last search


LOADERS.append(load)


def number(req, key, default=0.0):
    try:
        return float(req.arg(key, default))
    except (TypeError, ValueError):
        return default


def position(st, req):
    lat, lng = number(req, 'latitude'), number(req, 'longitude')
    if req.session:
        st.search_positions[req.session] = (lat, lng)
    return lat, lng


def site_json(site):
    keys = ('id', 'address', 'shotAddress', 'province', 'city', 'area', 'latitude', 'longitude', 'type',
            'teachingPointId', 'isDefault')
    return {k: site[k] for k in keys if k in site}


def subjects_json(st, ids):
    return [s for s in (subject_json(st, i) for i in ids or []) if s]


def has_relationship(st, teacher_id, student_id):
    return any(o.get('teacher') == teacher_id and o.get('student') == student_id for o in st.orders.values())


def student_json(st, req, s, distance, teacher_id):
    jo = {'id': s['id'], 'account': s.get('account'), 'name': s.get('name'),
          'headUrl': url_of(req, s.get('headUrl')), 'distance': round(distance), 'phone': s.get('phone'),
          'hasRelationship': has_relationship(st, teacher_id, s['id']),
          'subjects': subjects_json(st, s.get('subjects'))}
    if s.get('address'):
        jo['address'] = site_json(s['address'])
    notice = s.get('studyNotice')
    if notice:
        jo['studyNotice'] = dict(notice, subjects=subjects_json(st, notice.get('subjects')),
                                 distance=float(notice.get('distance', 0)) * 1000)
    return jo


def wanted_subjects(s):
    return set((s.get('studyNotice') or {}).get('subjects') or s.get('subjects') or [])


def found_students(st, req, lat, lng):
    """[(distance m, student)] matching the request, nearest first."""
    way = int(number(req, 'accompany', 1))
    service = SERVICE_TYPE_OF_WAY.get(way)
    subject = req.text('subjectId')
    limit = number(req, 'distance') * 1000
    found = []
    for s in st.students.values():
        a = s.get('address') or {}
        if 'latitude' not in a or 'longitude' not in a:
            continue
        if subject and subject not in wanted_subjects(s):
            continue
        served = (s.get('studyNotice') or {}).get('serviceType', ANY_WAY)
        if service is not None and served not in (service, ANY_WAY):
            continue
        d = distance_m(lat, lng, a['latitude'], a['longitude'])
        if limit > 0 and d > limit:
            continue
        found.append((d, s))
    found.sort(key=lambda x: (x[0], x[1]['id']))
    return found


def asking_teacher(st, req):
    tid = st.sessions.get(req.session)
    return st.teachers.get(tid) if tid else None


def m_get_student_list(st, req):
    lat, lng = position(st, req)
    me = asking_teacher(st, req)
    tid = me['id'] if me else None
    students = [student_json(st, req, s, d, tid) for d, s in found_students(st, req, lat, lng)]
    teachers = []
    if me and me.get('sites'):
        jo = teacher_json(st, req, me)
        jo['distance'] = round(min(distance_m(lat, lng, x['latitude'], x['longitude']) for x in me['sites']))
        teachers.append(jo)
    return '', {'teacherList': teachers, 'studentList': students}


def m_get_student_list_page(st, req):
    lat, lng = position(st, req)
    me = asking_teacher(st, req)
    found = found_students(st, req, lat, lng)
    current = req.text('currentId')
    start = 0
    if current:
        ids = [s['id'] for d, s in found]
        start = ids.index(current) + 1 if current in ids else len(found)
    page = found[start:start + PAGE_SIZE]
    return '', {'teacherList': [],
                'studentList': [student_json(st, req, s, d, me['id'] if me else None) for d, s in page]}


def m_get_student_detail(st, req):
    s = st.students.get(req.text('studentId'))
    if not s:
        raise Fail('学生不存在')
    me = req.teacher
    origin = st.search_positions.get(req.session)
    if origin is None:
        site = default_site(me)
        origin = (site['latitude'], site['longitude']) if site else None
    a = s.get('address') or {}
    d = 0
    if origin and 'latitude' in a and 'longitude' in a:
        d = distance_m(origin[0], origin[1], a['latitude'], a['longitude'])
    return '', {'student': student_json(st, req, s, d, me['id'])}


METHODS['getStudentList'] = (False, m_get_student_list)
METHODS['getStudentListPage'] = (False, m_get_student_list_page)
METHODS['getStudentDetail'] = (True, m_get_student_detail)
GUEST_METHODS.update({'getStudentList', 'getStudentListPage'})
